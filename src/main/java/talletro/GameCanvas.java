package talletro;

import talletro.screen.AboutScreen;
import talletro.screen.GameScreen;
import talletro.screen.HelpScreen;
import talletro.screen.HighScoresScreen;
import talletro.screen.MenuScreen;
import talletro.screen.NameEntryScreen;
import talletro.screen.Screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The one canvas of the game. The screen shown on it gets its paints, keys, commands and ticks.
 */
public class GameCanvas extends Canvas implements Runnable {

    public final GameMIDlet midlet;
    public final Display display;
    public final int screenWidth;
    public final int screenHeight;
    public final Command okCommand = new Command(Texts.strings[9], Command.OK, 1);
    public final Command backCommand = new Command(Texts.strings[6], Command.BACK, 1);
    public final Command startCommand = new Command(Texts.strings[3], Command.SCREEN, 1);
    public final Command optionsCommand = new Command(Texts.strings[18], Command.SCREEN, 2);
    public final Command quitCommand = new Command(Texts.strings[5], Command.EXIT, 3);
    public final Command continueCommand = new Command(Texts.strings[7], Command.SCREEN, 1);
    public final Command highscoresCommand = new Command(Texts.strings[2], Command.SCREEN, 2);
    public final Command instructionsCommand = new Command(Texts.strings[20], Command.SCREEN, 2);
    public final GameScreen gameScreen;
    public final MenuScreen menu;
    Screen current;
    /**
     * Set when a screen is shown: the next paint clears what the last screen or form left.
     */
    private boolean clear;

    /**
     * Hides the current screen and shows the given one on the canvas. The canvas is made current
     * only when it is not: the emulator follows setCurrent with a hideNotify even on the same
     * canvas, which would pause the screen just shown.
     */
    public void setScreen(Screen screen) {
        if (current != null) {
            current.hide();
        }
        current = screen;
        clear = true;
        screen.show();
        if (display.getCurrent() != this) {
            display.setCurrent(this);
        }
        repaint();
    }

    public void selectItem(int state) {
        menu.setState(state);
        setScreen(menu);
    }

    public void showOptionsMenu() {
        menu.setState(8);
        display.setCurrent(menu.menu);
    }

    public void showAbout() {
        display.setCurrent(new AboutScreen(this));
    }

    public void showHelp() {
        display.setCurrent(new HelpScreen(this));
    }

    public void showHighScores() {
        display.setCurrent(new HighScoresScreen(this));
    }

    public void showNameEntry() {
        display.setCurrent(new NameEntryScreen(this));
    }

    public int getScore() {
        return gameScreen.getScore();
    }

    protected void paint(Graphics g) {
        if (clear) {
            clear = false;
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
        current.paint(g);
    }

    /**
     * Screens get the key's game action, or the key code of a key without one.
     */
    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        current.onKeyPressed(action != 0 ? action : keyCode);
    }

    protected void hideNotify() {
        current.onPause();
    }

    protected void showNotify() {
        clear = true;
        current.onResume();
    }

    /**
     * Ticks the current screen every 250 ms until the MIDlet ends.
     */
    public void run() {
        while (!midlet.destroyed) {
            current.tick();
            repaint();
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public GameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        display = Display.getDisplay(midlet);
        screenWidth = getWidth();
        screenHeight = getHeight();
        gameScreen = new GameScreen(this);
        menu = new MenuScreen(this);
    }
}
