package talletro.screen;

import talletro.GameCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * A screen is not a Displayable itself. While it is visible it borrows the shared canvas and
 * pushes its own commands and listener onto it.
 */
public abstract class Screen implements CommandListener {

    protected final GameCanvas app; //del tipo GameCanvas

    public abstract void onKeyPressed(int key);

    public abstract void paint(Graphics g);

    /**
     * Lógica de actualización del frame.
     */
    public abstract void tick();

    public abstract void onShow();

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     *
     * @return the commands that this screen will be bound to
     */
    protected abstract Command[] buildCommands();

    /**
     * @return la lista de comandos asociados a la pantalla, los cuales deben
     * ser retirados cuando la pantalla deja de ser la visible.
     */
    protected Command[] getCommands() {
        return buildCommands();
    }

    /**
     * Este metodo debe ser llamado cuando la pantalla ocupará la pantalla del
     * dispositivo. El metodo addCommand es reemplazado por esta 'capa sobre la
     * capa'.
     */
    public final void show() {
        // A null array means the screen adds no commands. The commands and listener are set before
        // onShow runs, so onShow sees them in place.
        Command[] commands = buildCommands();
        if (commands != null) {
            for (int i = 0; i < commands.length; i++) {
                app.addCommand(commands[i]);
            }
        }
        // A Displayable keeps only one listener, so this replaces the one set by the previous
        // screen.
        app.setCommandListener(this);
        onShow();
    }

    /**
     * Este metodo debe ser llamado cuando la pantalla no necesite más de la
     * pantalla del dispositivo. El metodo removeCommand es reemplazado por esta
     * 'capa sobre la pantalla'.
     */
    public final void hide() {
        // Removes the result of getCommands(), which may be overridden to cover more than show()
        // added. The listener is left as it is.
        Command[] commands = getCommands();
        if (commands != null) {
            for (int i = 0; i < commands.length; i++) {
                app.removeCommand(commands[i]);
            }
        }
    }

    public abstract void commandAction(Command command, Displayable displayable);

    protected Screen(GameCanvas app) {
        this.app = app;
    }
}
