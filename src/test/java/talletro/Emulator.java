package talletro;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in a headless MicroEmulator, once for each test JVM, and plays it through the
 * emulator's own key and command entry points.
 */
class Emulator {

    static GameMIDlet midlet;
    static GameCanvas canvas;
    /**
     * What the MIDlet showed once it had started.
     */
    static Displayable firstDisplayable;
    static int firstState;

    static void start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--appclassloader", "system", "talletro.GameMIDlet"});
            midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
            canvas = midlet.canvas;
            settle();
            firstDisplayable = current();
            firstState = canvas.menu.state;
        }
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Waits until the emulator has handled every event queued so far, and the ones those queued.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            final Object done = new Object();
            final boolean[] ran = {false};
            synchronized (done) {
                Display.getDisplay(midlet).callSerially(new Runnable() {
                    public void run() {
                        synchronized (done) {
                            ran[0] = true;
                            done.notify();
                        }
                    }
                });
                while (!ran[0]) {
                    done.wait(5000);
                }
            }
        }
    }

    /**
     * Waits, five seconds at most, for the tick thread to bring the condition about.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        settle();
    }

    static void key(int keyCode) throws InterruptedException {
        access().keyPressed(keyCode);
        settle();
    }

    /**
     * Presses the arrow key of each direction in turn: '0' up, '1' down, '2' left, '3' right.
     */
    static void arrows(String moves) throws InterruptedException {
        int[] actions = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT};
        int[] keys = new int[4];
        for (int i = 0; i < 4; i++) {
            keys[i] = canvas.getKeyCode(actions[i]);
        }
        press(moves, keys);
    }

    /**
     * The same with the keypad's 2, 8, 4 and 6.
     */
    static void keypad(String moves) throws InterruptedException {
        press(moves, new int[] {Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6});
    }

    private static void press(String moves, int[] keys) throws InterruptedException {
        for (int i = 0; i < moves.length(); i++) {
            key(keys[moves.charAt(i) - '0']);
        }
    }

    static void command(Command command) throws InterruptedException {
        access().commandAction(command, current());
        settle();
    }

    static Vector commands(Displayable displayable) throws Exception {
        Method method = Displayable.class.getDeclaredMethod("getCommands");
        method.setAccessible(true);
        return (Vector) method.invoke(displayable);
    }

    static WireBoard board() throws Exception {
        return (WireBoard) field(canvas.gameScreen, "game");
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The moves that win level 1 in the board's orientation: orientation 1 mirrors left and
     * right, 2 up and down, 3 both.
     */
    static String levelOneSolution(int rotation) {
        String moves = "131333133";
        if ((rotation & 1) != 0) {
            moves = moves.replace('3', '2');
        }
        if ((rotation & 2) != 0) {
            moves = moves.replace('1', '0');
        }
        return moves;
    }

    /**
     * Back to the main menu, with a new game's board.
     */
    static void mainMenu() throws Exception {
        canvas.selectItem(0);
        settle();
    }

    /**
     * Starts a game from the main menu and shows level 1's board.
     */
    static void startGame() throws Exception {
        mainMenu();
        command(canvas.startCommand);
        key(Canvas.KEY_NUM5);
    }
}
