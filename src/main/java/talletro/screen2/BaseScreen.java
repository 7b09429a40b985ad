/*
 * Base for canvas screens: subclasses handle keys, painting, updates and commands, and all share
 * one GameCanvas owner. show adds getStateCommands() to the owner, makes this screen the owner's
 * command listener and then calls onShow. hide removes getCommands(). That set defaults to the
 * state commands, but a subclass can widen it, as MainMenu does, so that hide removes every
 * command it may have added.
 */
package talletro.screen2;

import talletro.GameCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen implements CommandListener {
   protected final GameCanvas owner;

   public abstract void handleKey(int key);

   public abstract void paint(Graphics g);

   public abstract void update();

   public abstract void onShow();

   public void onPause() {
   }

   public void onResume() {
   }

   protected abstract Command[] getStateCommands();

   protected Command[] getCommands() {
      return this.getStateCommands();
   }

   public final void show() {
      Command[] commands = this.getStateCommands();
      if (commands != null) {
         for(int index = 0; index < commands.length; ++index) {
            this.owner.addCommand(commands[index]);
         }
      }

      this.owner.setCommandListener(this);
      this.onShow();
   }

   public final void hide() {
      Command[] commands = this.getCommands();
      if (commands != null) {
         for(int index = 0; index < commands.length; ++index) {
            this.owner.removeCommand(commands[index]);
         }
      }

   }

   public abstract void commandAction(Command command, Displayable displayable);

   protected BaseScreen(GameCanvas canvas) {
      this.owner = canvas;
   }
}
