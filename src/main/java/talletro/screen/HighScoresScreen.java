/*
 * Builds the high-score table once, at construction, as one text block from the five stored
 * entries. Each line is the score padded to four digits followed by the name in upper case. The
 * stored scores are read only in the constructor, so a new instance is needed to show later
 * changes.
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

public class HighScoresScreen extends Form implements CommandListener {

    private StringItem scoreText;
    private GameCanvas app;

    public void commandAction(Command command, Displayable displayable) {
        if (command == app.okCommand) {
            //Regresar al menú de opciones
            app.showOptionsMenu();
        }
    }
    
    public HighScoresScreen(GameCanvas app) {
        super(Texts.strings[2]);
        String hs = "";

        for (int s = 0; s < 5; s++) {
            String hsN = HighScores.names[s];
            int hsS = HighScores.scores[s];
            String hsSS = "" + hsS;

            // Left-pads with zeros, so 75 becomes "0075". Scores of four or more digits stay as
            // they are.
            while (hsSS.length() < 4) {
                hsSS = "0" + hsSS;
            }

            hs += hsSS + " " + hsN.toUpperCase();

            // Adds no newline after the fifth line, so the block ends without a blank line.
            if (s < 4) {
                hs += "\n";
            }
        }
        scoreText = new StringItem("", hs);
        this.append(scoreText);
        this.app = app;
        this.addCommand(app.okCommand);
        this.setCommandListener(this);
    }
}
