package talletro;

import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: loads the high scores and shows the main menu on the first start, and saves
 * them when it ends.
 */
public class GameMIDlet extends MIDlet {

    GameCanvas canvas;
    boolean destroyed;

    protected void startApp() {
        if (canvas == null) {
            HighScores.load();
            canvas = new GameCanvas(this);
            canvas.selectItem(0);
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        destroyed = true;
        HighScores.save();
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
