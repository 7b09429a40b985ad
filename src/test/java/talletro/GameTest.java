/*
 * Plays the game through the MIDlet in the emulator, the way a player would. start runs the
 * emulator only once per JVM, and the board, menu and high scores are static or shared, so each
 * test first returns to the main menu or starts a new game. Key presses and commands are settled
 * before the asserts, while timer effects come from the tick thread and need waitFor.
 */
package talletro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static talletro.Emulator.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game as a player runs it, through the MIDlet in the emulator.
 */
public class GameTest {

    @BeforeClass
    public static void startEmulator() throws Exception {
        start();
    }

    @Test
    public void startsOnTheMainMenu() throws Exception {
        // Captured by start before any test could change the display.
        assertSame(canvas, firstDisplayable);
        assertEquals(0, firstState);
        mainMenu();
        Vector commands = commands(canvas);
        assertTrue(commands.contains(canvas.startCommand));
        assertTrue(commands.contains(canvas.optionsCommand));
        assertTrue(commands.contains(canvas.quitCommand));
    }

    @Test
    public void aKeyShowsTheLevelStartThenLevelOneWithTheTimeRunning() throws Exception {
        mainMenu();
        // The first key leaves the main menu for the level-start state 1; the second shows the
        // board.
        key(Canvas.KEY_NUM0);
        assertEquals(1, canvas.menu.state);
        assertSame(canvas.menu, canvas.current);

        key(Canvas.KEY_NUM0);
        WireBoard board = board();
        assertSame(canvas.gameScreen, canvas.current);
        assertEquals(0, board.getLevel());
        assertTrue(board.edgeBits != 0);
        int time = board.getTimeLeft();
        // The tick thread counts the time down every 250 ms; waitFor allows up to five seconds for
        // it.
        waitFor(() -> board.getTimeLeft() < time);
        assertTrue(board.getTimeLeft() < time);
    }

    @Test
    public void arrowsAndKeypadMoveTheCursor() throws Exception {
        startGame();
        WireBoard board = board();
        String moves = levelOneSolution(board.rotation);
        // Even moves use the arrow keys and odd ones the keypad, so both inputs move the cursor.
        for (int i = 0; i < 4; i++) {
            if (i % 2 == 0) {
                arrows(moves.substring(i, i + 1));
            } else {
                keypad(moves.substring(i, i + 1));
            }
            assertTrue(board.cursor.column != board.cursor.prevColumn
                    || board.cursor.row != board.cursor.prevRow);
        }
    }

    @Test
    public void leavingTheBoardWinsTheLevelAndAKeyStartsTheNext() throws Exception {
        startGame();
        WireBoard board = board();
        arrows(levelOneSolution(board.rotation));
        int time = board.getTimeLeft();
        assertFalse(board.running);
        assertTrue(board.bonusVisible);
        // The bonus is half the remaining time, as the panel shows half of it.
        assertEquals(time / 2, board.getScore());
        // Hiding the canvas behind a form and showing it again sends hideNotify and then
        // showNotify, as when the game is paused and resumed.
        Display.getDisplay(midlet).setCurrent(new Form(""));
        settle();
        Display.getDisplay(midlet).setCurrent(canvas);
        settle();
        assertFalse(board.running);
        // Long enough for at least two ticks, so an unchanged time shows that the resume did not
        // restart the timer.
        Thread.sleep(600);
        assertEquals(time, board.getTimeLeft());

        key(Canvas.KEY_NUM5);
        assertEquals(1, board.getLevel());
        assertTrue(board.running);
        assertFalse(board.bonusVisible);
    }

    @Test
    public void runningOutOfTimeCostsALifeAndTheThirdEndsTheGame() throws Exception {
        startGame();
        WireBoard board = board();
        for (int lives = 2; lives > 0; lives--) {
            int rotation = board.rotation;
            // The next tick runs the time out.
            board.timeLeft = 1;
            waitFor(() -> canvas.menu.state == 4);
            assertEquals(lives, board.cursor.lives);
            assertEquals(4, canvas.menu.state);
            // Each lost life turns the board to the next of the four orientations.
            assertEquals((rotation + 1) & 3, board.rotation);
            // The first key leaves the lost-life state for the level start, the second shows the
            // board.
            key(Canvas.KEY_NUM5);
            assertEquals(1, canvas.menu.state);
            key(Canvas.KEY_NUM5);
            assertSame(canvas.gameScreen, canvas.current);
        }
        // The third loss, with no lives left, leads to state 5 and then to 6.
        board.timeLeft = 1;
        waitFor(() -> canvas.menu.state == 5);
        assertEquals(5, canvas.menu.state);
        key(Canvas.KEY_NUM5);
        assertEquals(6, canvas.menu.state);
    }

    @Test
    public void quitReturnsToTheMenuAndANewGameStartsOnLevelOnesBoard() throws Exception {
        startGame();
        WireBoard board = board();
        // Winning and moving on puts the board on level 2 before quitting.
        arrows(levelOneSolution(board.rotation));
        key(Canvas.KEY_NUM5);
        command(canvas.quitCommand);
        assertEquals(0, canvas.menu.state);
        assertSame(canvas.menu, canvas.current);

        command(canvas.startCommand);
        key(Canvas.KEY_NUM5);
        assertEquals(0, board.getLevel());
        assertEquals(0, board.getScore());
        assertEquals(3, board.cursor.lives);
        // A new board in the same orientation gives the cells that level 1 must have again; the
        // old reference is used since the game keeps the same WireBoard.
        WireBoard fresh = new WireBoard(0, 0);
        fresh.startLevel(0, board.rotation);
        assertArrayEquals((byte[]) field(fresh, "cells"), (byte[]) field(board, "cells"));
    }
}
