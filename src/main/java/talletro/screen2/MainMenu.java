/*
 * Paints one centred picture per screenState and turns keys and commands into the next canvas
 * state. In state 0 it offers Options, Quit and Start. In states 1-7 any key or Continue calls
 * activate, which picks the next state or screen. State 8 is handled through the separate options
 * List, whose entries open about, high scores and help. getStateCommands gives commands only in
 * state 0, while getCommands lists every command used so hide removes them all.
 */
package talletro.screen2;

import talletro.GameCanvas;
import talletro.HighScores;
import talletro.ImageAssets;
import talletro.Texts;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class MainMenu extends BaseScreen {
   private static final Image[] backgrounds;
   public List menu;
   /**
    * States 0-7 index backgrounds; 8 selects the options-list branch in commandAction.
    */
   public int screenState = 1;
   private final Command[] menuCommands;
   private final Command[] allCommands;

   protected Command[] getCommands() {
      return this.allCommands;
   }

   protected Command[] getStateCommands() {
      switch(this.screenState) {
      case 0:
         return this.menuCommands;
      default:
         return null;
      }
   }

   public void handleKey(int key) {
      this.activate();
   }

   public void paint(Graphics g) {
      // Centres the 96x55 picture; a 128x160 screen draws it at (16, 52).
      int x = (super.owner.screenWidth - 96) / 2;
      int y = (super.owner.screenHeight - 55) / 2;
      g.drawImage(backgrounds[this.screenState], x, y, 20);
   }

   public void commandAction(Command command, Displayable displayable) {
      switch(this.screenState) {
      case 0:
         if (command == super.owner.startCommand) {
            super.owner.gameScreen.reset();
            // The level list is offered only above 9; it gets getUnlockedLevel() / 10 + 1
            // entries.
            if (HighScores.getUnlockedLevel() > 9) {
               LevelSelectScreen levelSelect = new LevelSelectScreen(super.owner, HighScores.getUnlockedLevel());
               super.owner.display.setCurrent(levelSelect);
               super.owner.setCommandListener(levelSelect);
            } else {
               super.owner.selectItem(1);
            }
         }

         if (command == super.owner.optionsCommand) {
            super.owner.showOptionsMenu();
            return;
         }

         if (command == super.owner.quitCommand) {
            super.owner.midlet.exit();
         }
         break;
      case 8:
         if (command == List.SELECT_COMMAND) {
            // Indexes follow the append order in the constructor: Texts.strings 4, 2 and 20.
            switch(this.menu.getSelectedIndex()) {
            case 0:
               super.owner.showAbout();
               break;
            case 1:
               super.owner.showHighScores();
               break;
            case 2:
               super.owner.showHelp();
            }
         }

         if (command == super.owner.backCommand) {
            super.owner.selectItem(0);
         }
         break;
      default:
         // States other than 0 and 8 handle only Continue and Quit.
         if (command == super.owner.continueCommand) {
            this.activate();
         }

         if (command == super.owner.quitCommand) {
            super.owner.midlet.exit();
         }
      }

   }

   /**
    * Maps each state to the next screen. States 6 and 7 show the name entry only when the score
    * is above HighScores.scores[4].
    */
   private void activate() {
      switch(this.screenState) {
      case 0:
         this.startGame();
         break;
      case 1:
         super.owner.setScreen(super.owner.gameScreen);
         break;
      case 2:
         super.owner.selectItem(1);
         break;
      case 3:
         super.owner.selectItem(7);
         break;
      case 4:
         super.owner.selectItem(1);
         break;
      case 5:
         super.owner.selectItem(6);
         break;
      case 6:
      case 7:
         if (super.owner.gameScreen.isHighScore()) {
            super.owner.showNameEntry();
         } else {
            super.owner.selectItem(0);
         }
      }

   }

   public void update() {
   }

   public void onShow() {
   }

   private void startGame() {
      super.owner.gameScreen.reset();
      // Same branching as the Start command in state 0: with the unlocked level at 9 or below,
      // play starts directly through state 1.
      if (HighScores.getUnlockedLevel() > 9) {
         LevelSelectScreen levelSelect = new LevelSelectScreen(super.owner, HighScores.getUnlockedLevel());
         super.owner.display.setCurrent(levelSelect);
         super.owner.setCommandListener(levelSelect);
      } else {
         super.owner.selectItem(1);
      }

   }

   public void setState(int state) {
      // Takes effect on the next paint and command; no commands are added or removed here.
      this.screenState = state;
   }

   public MainMenu(GameCanvas canvas) {
      super(canvas);
      this.menu = new List(Texts.strings[18], Choice.IMPLICIT);
      this.menu.append(Texts.strings[4], null);
      this.menu.append(Texts.strings[2], null);
      this.menu.append(Texts.strings[20], null);
      this.menu.addCommand(super.owner.backCommand);
      this.menu.setCommandListener(this);
      this.menuCommands = new Command[]{super.owner.optionsCommand, super.owner.quitCommand, super.owner.startCommand};
      // Covers every command show may add in any state, so hide always removes them.
      this.allCommands = new Command[]{super.owner.startCommand, super.owner.highscoresCommand, super.owner.instructionsCommand, super.owner.continueCommand, super.owner.quitCommand, super.owner.optionsCommand};
   }

   static {
      // States 2 and 3 share one picture, as do states 4 and 5.
      backgrounds = new Image[]{ImageAssets.mainMenuImage, ImageAssets.levelStartImage, ImageAssets.bombDefusedImage, ImageAssets.bombDefusedImage, ImageAssets.explosionImage, ImageAssets.explosionImage, ImageAssets.gameOverImage, ImageAssets.gameCompleteImage};
   }
}
