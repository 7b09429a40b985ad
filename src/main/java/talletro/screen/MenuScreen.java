/*
 * Drives the menu and the between-level screens as one canvas screen that draws a picture for its
 * numbered state. State 8 instead uses the separate options List built here. A key press or the
 * continue command calls runStateAction, which moves to the next state through app.selectItem.
 * Commands in state 0 are dispatched to starting, options or quit. The options List routes its
 * selection to the about, high-score and help screens.
 */
package talletro.screen;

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

public class MenuScreen extends Screen {

    /**
     * Indexed directly by state 0 to 7. States 2 and 3 share a picture, as do states 4 and 5.
     */
    private static final Image[] images = {
        ImageAssets.mainMenuImage,
        ImageAssets.levelStartImage,
        ImageAssets.bombDefusedImage,
        ImageAssets.bombDefusedImage,
        ImageAssets.explosionImage,
        ImageAssets.explosionImage,
        ImageAssets.gameOverImage,
        ImageAssets.gameCompleteImage
    };
    public List menu;
    /* 0 - menu principal
     * 1 - inicio 
     * 2 - nivel completado con éxito
     * 3 - juego completado con éxito
     * 4 - explosión (quedan vidas)
     * 5 - explosión (sin vidas)
     * 6 - fin del juego
     * 7 - juego completado
     * 8 - menú de opciones */
    public int state = 1;
    /**
     * Only state 0 adds commands, through buildCommands.
     */
    private final Command[] stateCommands = {
        app.optionsCommand, app.quitCommand, app.startCommand
    };
    /**
     * hide removes this whole set, which includes every command in stateCommands, whatever state
     * the screen was shown in.
     */
    private final Command[] menuCommands = {
        app.startCommand, app.highscoresCommand, app.instructionsCommand,
        app.continueCommand, app.quitCommand, app.optionsCommand
    };

    protected Command[] getCommands() {
        return menuCommands;
    }

    protected Command[] buildCommands() {
        // Every state other than 0 returns null, so show adds no commands for those states.
        switch (state) {
            default:
                return null;
            case 0:
                return stateCommands;
        }
    }

    /**
     * The key value is ignored; any key advances from the current state.
     */
    public void onKeyPressed(int key) {
        runStateAction();
    }

    public void paint(Graphics g) {
        // Centres a 96x55 picture. A 128x80 screen gives x 16 and y 12.
        int x = (app.screenWidth - 96) / 2;
        int y = (app.screenHeight - 55) / 2;
        g.drawImage(images[state], x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void commandAction(Command command, Displayable displayable) {
        switch (state) {
            case 0:
                if (command == app.startCommand) {
                    app.gameScreen.reset();
                    // The level list is only offered once the unlocked level is past 9, meaning a
                    // second block of ten exists. Otherwise play starts directly through state 1.
                    if (HighScores.getUnlockedLevel() > 9) {
                        LevelSelectScreen levelSelect = new LevelSelectScreen(app, HighScores.getUnlockedLevel());
                        app.display.setCurrent(levelSelect);
                        // Sends the canvas's commands to the list screen while it is displayed.
                        app.setCommandListener(levelSelect);
                    } else {
                        app.selectItem(1);
                    }

                }
                // This check is separate from the start check above; a start command simply
                // matches neither branch here.
                if (command == app.optionsCommand) {
                    app.showOptionsMenu();
                } else if (command == app.quitCommand) {
                    app.midlet.exit();
                }
                break;

            case 8:
                // The selected index follows the append order in the constructor: about, high
                // scores, help.
                if (command == List.SELECT_COMMAND) {
                    switch (menu.getSelectedIndex()) {
                        case 0:
                            app.showAbout();
                            break;
                        case 1:
                            app.showHighScores();
                            break;
                        case 2:
                            app.showHelp();
                            break;
                    }
                }
                if (command == app.backCommand) {
                    app.selectItem(0);
                }
                break;

            // In the picture states, continue does the same as pressing a key.
            default:
                if (command == app.continueCommand) {
                    runStateAction();
                } else if (command == app.quitCommand) {
                    app.midlet.exit();
                }
        }
    }

    private void runStateAction() {
        // State 0 opens level selection. States 2 and 4 return to state 1, state 3 leads to 7, and
        // state 5 leads to 6. States 6 and 7 end at name entry or the main menu. State 8 and
        // unknown states do nothing.
        switch (state) {
            case 0: //menu principal
                showLevelSelect();
                break;
            case 1: //inicio
                //Acceso directo a la pantalla de juego.
                app.setScreen(app.gameScreen);
                break;
            case 2: //nivel completado con éxito
            case 4: //explosión (quedan vidas)
                app.selectItem(1);
                break;
            case 3://juego completado correctamente
                app.selectItem(7);
                break;
            case 5: //explosión (sin vidas)
                app.selectItem(6);
                break;
            case 6: //fin del juego
            case 7: //juego completado correctamente
                // A name is only asked for when the score beats the fifth-best entry.
                if (app.gameScreen.isHighScore()) {
                    app.showNameEntry();
                } else {
                    app.selectItem(0);
                }
                break;
        }
    }

    public void tick() {
    }

    public void onShow() {

    }

    /**
     * Resets the game to level 0 first, so a direct start in state 1 begins from the first level.
     */
    private void showLevelSelect() {
        app.gameScreen.reset();
        if (HighScores.getUnlockedLevel() > 9) {
            LevelSelectScreen levelSelect = new LevelSelectScreen(app, HighScores.getUnlockedLevel());
            app.display.setCurrent(levelSelect);
            app.setCommandListener(levelSelect);
        } else {
            app.selectItem(1);
        }

    }

    /**
     * Only stores the state; commands, listener and painting are left to the caller.
     */
    public void setState(int newState) {
        this.state = newState;
    }

    public MenuScreen(GameCanvas app) {
        super(app);
        // The options List reports to this screen, so its select and back commands only work while
        // state is 8.
        menu = new List(Texts.strings[18], Choice.IMPLICIT);
        menu.append(Texts.strings[4], null);
        menu.append(Texts.strings[2], null);
        menu.append(Texts.strings[20], null);
        menu.addCommand(app.backCommand);
        menu.setCommandListener(this);
    }
}
