/*
 * Shows the help text in a form with one OK command; whatever command arrives, the options menu is
 * shown again in state 8.
 */
package talletro.screen2;

import talletro.GameCanvas;
import talletro.Texts;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class HelpScreen extends Form implements CommandListener {
   GameCanvas owner;

   /**
    * Any command, not only OK, returns to the options menu.
    */
   public void commandAction(Command command, Displayable displayable) {
      this.owner.showOptionsMenu();
   }

   public HelpScreen(GameCanvas canvas) {
      super(Texts.strings[20]);
      this.owner = canvas;
      // Text 21 holds the rules; text 20, the form's title, is also the Help label of the
      // commands.
      this.append(new StringItem(null, Texts.strings[21]));
      this.addCommand(canvas.okCommand);
      this.setCommandListener(this);
   }
}
