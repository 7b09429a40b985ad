/*
 * Lists starting points, one for every ten levels up to the highest unlocked, and starts the game
 * screen at the chosen one. The list is implicit, so a selection arrives as a command other than
 * back. A selection starts level index * 10 and switches the canvas to state 1; back returns to
 * state 0.
 */
package talletro.screen2;

import talletro.GameCanvas;
import talletro.Texts;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class LevelSelectScreen extends List implements CommandListener {
   private String[] levelLabels;
   private final int levelCount;
   private Command backCommand;
   GameCanvas owner;

   public void commandAction(Command command, Displayable displayable) {
      if (command == this.backCommand) {
         this.owner.selectItem(0);
      } else {
         // Entry 3 (index 2) starts level 20.
         int firstLevel = this.getSelectedIndex() * 10;
         this.owner.gameScreen.startLevel(firstLevel);
         this.owner.selectItem(1);
      }
   }

   public LevelSelectScreen(GameCanvas canvas, int maxLevel) throws IllegalArgumentException {
      super(Texts.strings[17], Choice.IMPLICIT);
      new Command(Texts.strings[9], Command.OK, 1);
      this.backCommand = new Command(Texts.strings[6], Command.CANCEL, 1);
      // maxLevel 23 gives 3 entries, labelled with 1 to 3.
      this.levelCount = maxLevel / 10 + 1;
      this.levelLabels = new String[this.levelCount];
      this.owner = canvas;

      for(int index = 0; index < this.levelCount; ++index) {
         this.levelLabels[index] = Texts.strings[16] + (index + 1);
         this.append(this.levelLabels[index], null);
      }

      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }
}
