/*
 * Shows one fixed text from the string table in a form titled with another entry. Any command sent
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

public class AboutScreen extends Form implements CommandListener {

    GameCanvas app;

    /**
     * The command is not checked, so any command returns to the options menu; only the canvas's OK
     * command is added to this form.
     */
    public void commandAction(Command command, Displayable displayable) {
        //* Vuelve al menú de opciones
        app.showOptionsMenu();
    }

    public AboutScreen(GameCanvas app) {
        super(Texts.strings[4]);
        this.app = app;

        StringItem title = new StringItem(null, Texts.strings[0]);
        this.append(title);

        this.addCommand(app.okCommand);
        this.setCommandListener(this);
    }
}
