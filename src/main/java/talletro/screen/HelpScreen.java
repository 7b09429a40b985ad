/*
 * Shows the help text from the string table in a form titled with the help entry. Any command sent
 * to it returns to the options menu through the shared canvas.
 */
package talletro.screen;

import talletro.GameCanvas;
import talletro.Texts;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class HelpScreen extends Form implements CommandListener {

    GameCanvas app;

    /**
     * The command is not checked; the only command added is the canvas's OK command.
     */
    public void commandAction(Command command, Displayable displayable) {
        //* Regresa al menú de opciones
        app.showOptionsMenu();
    }

    public HelpScreen(GameCanvas app) {
        super(Texts.strings[20]);
        this.app = app;

        StringItem info = new StringItem(null, Texts.strings[21]);
        this.append(info);

        this.addCommand(app.okCommand);
        this.setCommandListener(this);
    }
}
