/*
 * Checks the high-score ranking on the static arrays directly, and that the table and the unlocked
 * level survive the MIDlet's exit through its record store.
 */
package talletro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talletro.Emulator.*;

import org.junit.Test;

/**
 * The score table's ranking, and its record store through the MIDlet's exit.
 */
public class HighScoresTest {

    @Test
    public void aScoreRanksAfterTheEntriesItDoesNotBeat() {
        HighScores.scores = new int[] {5, 4, 3, 2, 1};
        HighScores.names = new String[] {"a", "b", "c", "d", "e"};
        assertEquals(0, HighScores.findRank(6));
        // A tie ranks after the equal entry: 3 goes to index 3, behind the existing 3 at index 2.
        assertEquals(3, HighScores.findRank(3));
        // Tying the last entry gives rank 5, past the table's end.
        assertEquals(5, HighScores.findRank(1));
        // Insertion shifts the lower entries down and drops the last one.
        HighScores.addScore(3, "x");
        assertArrayEquals(new int[] {5, 4, 3, 3, 2}, HighScores.scores);
        assertArrayEquals(new String[] {"a", "b", "c", "x", "d"}, HighScores.names);
    }

    @Test
    public void exitEndsTheMidletAndStoresTheTableAndTheUnlockedLevel() throws Exception {
        start();
        HighScores.setUnlockedLevel(12);
        HighScores.addScore(77, "eve");
        mainMenu();
        // Quit on the canvas runs the exit, which saves the table in destroyApp.
        access().commandAction(canvas.quitCommand, canvas);
        assertTrue(midlet.destroyed);

        // Clearing the values in memory means load can only return them from the store.
        HighScores.setUnlockedLevel(0);
        HighScores.scores = new int[5];
        HighScores.load();
        assertEquals(12, HighScores.getUnlockedLevel());
        assertEquals(77, HighScores.scores[0]);
        assertEquals("eve", HighScores.names[0]);
    }
}
