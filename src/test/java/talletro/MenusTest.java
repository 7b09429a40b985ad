/*
 * Drives the options menu, the high-score forms and the level list through the MIDlet in the
 * emulator. High scores and the unlocked level are static and persist across tests, so each test
 * starts from the same five-entry table and level 0. gameOver plays a game straight to the
 * game-over state, which the high-score tests need.
 */
package talletro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static talletro.Emulator.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import talletro.screen.AboutScreen;
import talletro.screen.HelpScreen;
import talletro.screen.HighScoresScreen;
import talletro.screen.LevelSelectScreen;
import talletro.screen.NameEntryScreen;

/**
 * The options, the high-score table and the level list, through the MIDlet in the emulator.
 */
public class MenusTest {

    @BeforeClass
    public static void startEmulator() throws Exception {
        start();
    }

    @Before
    public void defaultTable() {
        HighScores.scores = new int[] {5, 4, 3, 2, 1};
        HighScores.names = new String[] {"Jim", "Jack", "Jones", "Julius", "Joseph"};
        HighScores.setUnlockedLevel(0);
    }

    private void select(List list, int index) throws Exception {
        list.setSelectedIndex(index, true);
        // The emulator delivers List's implicit select command as if the list's item had been
        // chosen.
        command(List.SELECT_COMMAND);
    }

    private String text(Form form, int item) {
        // Item 0 of these forms is a StringItem holding the text.
        return ((StringItem) form.get(item)).getText();
    }

    /**
     * Plays a game with the given score to its end, on the game-over picture.
     */
    private void gameOver(int score) throws Exception {
        startGame();
        WireBoard board = board();
        // Setting the score, one life and one unit of time makes the next tick end the game with
        // that score.
        board.cursor.score = score;
        board.cursor.lives = 1;
        board.timeLeft = 1;
        waitFor(() -> canvas.menu.state == 5);
        key(Canvas.KEY_NUM5);
        assertEquals(6, canvas.menu.state);
    }

    @Test
    public void optionsOpenEachFormAndBackReturnsToTheMainMenu() throws Exception {
        mainMenu();
        command(canvas.optionsCommand);
        List options = canvas.menu.menu;
        assertSame(options, current());
        // Options 0, 1 and 2 open these three forms, in this order.
        Class[] forms = {AboutScreen.class, HighScoresScreen.class, HelpScreen.class};
        for (int i = 0; i < 3; i++) {
            select(options, i);
            assertSame(forms[i], current().getClass());
            // OK on any of the forms returns to the options list.
            command(canvas.okCommand);
            assertSame(options, current());
        }
        // Back on the options list returns to the canvas in main-menu state 0.
        command(canvas.backCommand);
        assertSame(canvas, current());
        assertEquals(0, canvas.menu.state);
    }

    @Test
    public void theHighScoreFormPadsScoresAndUpperCasesNames() throws Exception {
        HighScores.scores = new int[] {12345, 57, 3, 2, 1};
        canvas.showHighScores();
        settle();
        // Scores are padded with zeros to four digits, longer ones are kept whole, and names are
        // upper-cased, one line per entry.
        assertEquals("12345 JIM\n0057 JACK\n0003 JONES\n0002 JULIUS\n0001 JOSEPH",
                text((Form) current(), 0));
    }

    @Test
    public void aHighScoreAsksForANameThenShowsAndStoresTheTable() throws Exception {
        gameOver(42);
        // A score of 42 beats the table, so the key on the game-over state opens the name entry.
        key(Canvas.KEY_NUM5);
        NameEntryScreen entry = (NameEntryScreen) current();
        assertTrue(text(entry, 0).indexOf("42") >= 0);
        ((TextField) entry.get(1)).setString("ann");
        command(canvas.okCommand);
        assertSame(HighScoresScreen.class, current().getClass());
        assertTrue(text((Form) current(), 0).startsWith("0042 ANN\n0005 JIM"));

        // Sending OK a second time to the same form must not add the score again, so 5 stays
        // second.
        entry.commandAction(canvas.okCommand, entry);
        assertEquals(5, HighScores.scores[1]);
        // Resetting the table in memory means load must read 42 back from the store.
        defaultTable();
        HighScores.load();
        assertEquals(42, HighScores.scores[0]);
        assertEquals("ann", HighScores.names[0]);
    }

    @Test
    public void aScoreThatTiesTheFifthEntryReturnsToTheMainMenu() throws Exception {
        gameOver(1);
        // A score of 1 ties the fifth entry and ranks past it, so the key skips the name entry and
        // returns to the main menu.
        key(Canvas.KEY_NUM5);
        assertSame(canvas, current());
        assertEquals(0, canvas.menu.state);
        assertEquals(1, HighScores.scores[4]);
        assertEquals("Joseph", HighScores.names[4]);
    }

    @Test
    public void winningTheUnlockedLevelUnlocksTheNext() throws Exception {
        startGame();
        // The board's orientation picks the solution, since it may have changed in earlier tests.
        arrows(levelOneSolution(board().rotation));
        assertEquals(1, HighScores.getUnlockedLevel());
    }

    @Test
    public void pastLevelTenStartOffersTheLevelList() throws Exception {
        // With level 10 unlocked, Start offers a list of two entries, and entry 1 starts level
        // index 10.
        HighScores.setUnlockedLevel(10);
        mainMenu();
        command(canvas.startCommand);
        LevelSelectScreen levels = (LevelSelectScreen) current();
        assertEquals(2, levels.size());
        select(levels, 1);
        assertEquals(1, canvas.menu.state);
        key(Canvas.KEY_NUM5);
        assertEquals(10, board().getLevel());

        mainMenu();
        command(canvas.startCommand);
        // The list's back command is a private field, read by reflection.
        command((Command) field(current(), "backCommand"));
        assertSame(canvas, current());
        assertEquals(0, canvas.menu.state);
    }
}
