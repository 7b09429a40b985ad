/*
 * Asks for a player name, up to 8 characters, after a qualifying score. On the first OK, the score
 * is added under that name, the high-score screen is shown and the table is saved.
 */
package talletro.screen;

import talletro.GameCanvas;
import talletro.HighScores;
import talletro.Texts;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class NameEntryScreen extends Form implements CommandListener {

    private TextField nameField;
    private StringItem hintItem;
    private GameCanvas app;
    /**
     * Guards against a repeated OK, so a score is added and saved at most once per instance.
     */
    private boolean submitted = false;

    public void commandAction(Command command, Displayable displayable) {
        if (command == app.okCommand) {
            if (!submitted) {
                submitted = true;
                HighScores.addScore(app.getScore(), nameField.getString());
                app.showHighScores();
                HighScores.save();
            }
        }
    }
  
    public NameEntryScreen(GameCanvas app) {
        super(Texts.strings[1]);
        HighScores.findRank(app.getScore());
        nameField = new TextField(Texts.strings[10], "",
                8, TextField.ANY);
        hintItem = new StringItem("",
                Texts.strings[13] + app.getScore() + Texts.strings[14]);
        this.append(hintItem);
        this.append(nameField);
        this.app = app;
        nameField.setString("");
        this.addCommand(app.okCommand);
        this.setCommandListener(this);
    }
}
