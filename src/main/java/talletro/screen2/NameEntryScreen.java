/*
 * Collects a player name for a new high score. The form shows the score between two Texts strings
 * above an eight-character text field. OK records the score with the typed name in HighScores,
 * shows the high-score list and saves.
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
import javax.microedition.lcdui.TextField;

public class NameEntryScreen extends Form implements CommandListener {
   private TextField nameField;
   private StringItem hintItem;
   private GameCanvas owner;
   /**
    * Set on the first OK so repeated presses cannot add the score twice.
    */
   private boolean submitted = false;

   public void commandAction(Command command, Displayable displayable) {
      if (command == this.owner.okCommand && !this.submitted) {
         this.submitted = true;
         HighScores.addScore(this.owner.getScore(), this.nameField.getString());
         this.owner.showHighScores();
         // The score is added before showHighScores runs and saved afterwards.
         HighScores.save();
      }

   }

   public NameEntryScreen(GameCanvas canvas) {
      super(Texts.strings[1]);
      HighScores.findRank(canvas.getScore());
      // Starts empty; TextField.ANY accepts any characters, up to 8.
      this.nameField = new TextField(Texts.strings[10], "", 8, TextField.ANY);
      this.hintItem = new StringItem("", Texts.strings[13] + canvas.getScore() + Texts.strings[14]);
      this.append(this.hintItem);
      this.append(this.nameField);
      this.owner = canvas;
      this.nameField.setString("");
      this.addCommand(canvas.okCommand);
      this.setCommandListener(this);
   }
}
