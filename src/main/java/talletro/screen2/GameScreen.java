/*
 * Runs play on a talletro.GameScreen board: keys move its cursor, update ticks it and handles time
 * running out, and any key advances the level once the board is finished. Results go back to the
 * canvas as selectItem states, and solving a level can raise the unlocked level in HighScores.
 * onPause and onResume stop and restart the board's timer, and most paths set redrawAll so the
 * next paint is a full one.
 */
package talletro.screen2;

import talletro.GameCanvas;
import talletro.HighScores;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends BaseScreen {
   private talletro.GameScreen board;
   private Command[] commands = {super.owner.quitCommand};

   public void handleKey(int key) {
      // Once finished is set, any key advances the level. Every tenth level shows screen 3 if the
      // game is finished, else 2, instead of starting the timer.
      if (this.board.finished) {
         this.board.nextLevel();
         this.board.redrawAll = true;
         // Read after nextLevel, so this fires when going from level 9 to 10, from 19 to 20, and
         // so on.
         if (this.board.getLevel() % 10 == 0) {
            this.board.addBonus();
            if (this.board.isFinished()) {
               super.owner.selectItem(3);
            } else {
               super.owner.selectItem(2);
            }
         } else {
            this.board.startTimer();
         }

      } else {
         switch(key) {
         case Canvas.UP:
         case Canvas.KEY_NUM2:
            this.board.move(0);
            break;
         case Canvas.LEFT:
         case Canvas.KEY_NUM4:
            this.board.move(2);
            break;
         case Canvas.RIGHT:
         case Canvas.KEY_NUM6:
            this.board.move(3);
            break;
         case Canvas.DOWN:
         case Canvas.KEY_NUM8:
            this.board.move(1);
            break;
         // Other keys return without a repaint.
         default:
            return;
         }

         if (this.board.solved) {
            this.board.timerRunning = false;
            this.board.solved = false;
            this.board.showExit = true;
            // Only a level at or past the unlocked one raises it, to that level + 1, so replaying
            // earlier levels never lowers it; the last level unlocks nothing further.
            if (this.board.getLevel() >= HighScores.getUnlockedLevel() && !this.board.isOnLastLevel()) {
               HighScores.setUnlockedLevel(this.board.getLevel() + 1);
            }

            this.board.addTimeBonus();
         }

         super.owner.repaint(0, 0, super.owner.screenWidth, super.owner.screenHeight);
      }
   }

   public void paint(Graphics g) {
      this.board.paint(g);
   }

   public void commandAction(Command command, Displayable displayable) {
      if (command == super.owner.quitCommand) {
         super.owner.selectItem(0);
      }

      // Every command, quit or not, forces a full redraw.
      this.board.redrawAll = true;
   }

   protected Command[] getStateCommands() {
      return this.commands;
   }

   public void reloadLevel(int level) {
      this.board.reset();
      this.board.startRandomLevel(level);
   }

   public void update() {
      this.board.tick();
      // Checked right after tick, for exactly zero.
      if (this.board.getTimeLeft() == 0) {
         this.board.timerRunning = false;
         this.board.loseLife();
         if (this.board.isDead()) {
            super.owner.selectItem(5);
         } else {
            this.board.rotateRight();
            this.board.redrawAll = true;
            super.owner.selectItem(4);
         }
      }

   }

   public void onShow() {
      this.board.redrawAll = true;
      this.board.startTimer();
   }

   public boolean isTargetReached() {
      // Compares with index 4, the last of the five ranks ScoresScreen lists.
      return this.board.getScore() > HighScores.scores[4];
   }

   public int getScore() {
      return this.board.getScore();
   }

   public void resetBoard() {
      this.reloadLevel(0);
   }

   public void onPause() {
      this.board.timerRunning = false;
   }

   public void onResume() {
      // A finished board waits for a key with the timer stopped.
      this.board.timerRunning = !this.board.finished;
      this.board.redrawAll = true;
   }

   public GameScreen(GameCanvas canvas) {
      super(canvas);
      // A 96x55 screen gives x = 4 and y = 13. Extra width moves x by -4/5 per pixel and extra
      // height moves y by -13/25 per pixel; width 128 gives (20 - 128) / 5 = -21 with Java's
      // truncating division.
      int x = (20 - (super.owner.screenWidth - 96) * 4) / 5;
      int y = (325 - (super.owner.screenHeight - 55) * 13) / 25;
      this.board = new talletro.GameScreen(x, y);
   }
}
