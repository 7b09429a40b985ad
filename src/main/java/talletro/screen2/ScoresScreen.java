/*
 * Builds a read-only form that lists the five HighScores entries as one string, each line a
 * zero-padded score and the name in upper case. OK returns to the options menu.
 */
package talletro.screen2;

import talletro.GameCanvas;
import talletro.HighScores;
import talletro.Texts;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class ScoresScreen extends Form implements CommandListener {
   private StringItem scoreItem;
   private GameCanvas owner;

   public void commandAction(Command command, Displayable displayable) {
      // Other commands are ignored.
      if (command == this.owner.okCommand) {
         this.owner.showOptionsMenu();
      }

   }

   public ScoresScreen(GameCanvas canvas) {
      super(Texts.strings[2]);
      String text = "";

      for(int rank = 0; rank < 5; ++rank) {
         String name = HighScores.names[rank];
         int score = HighScores.scores[rank];

         // Pad the score with leading zeros to four digits.
         String scoreText = "" + score;
         // 42 becomes 0042; scores with four or more digits are left as they are.
         while(scoreText.length() < 4) {
            scoreText = "0" + scoreText;
         }

         text += scoreText + " " + name.toUpperCase();
         // The fifth line gets no trailing newline.
         if (rank < 4) {
            text += "\n";
         }
      }

      this.scoreItem = new StringItem("", text);
      this.append(this.scoreItem);
      this.owner = canvas;
      this.addCommand(canvas.okCommand);
      this.setCommandListener(this);
   }
}
