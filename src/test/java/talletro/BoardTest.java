/*
 * Checks the board's rules directly on WireBoard and LevelLayout, without the emulator. Private
 * state such as the board's cells is read by reflection through Emulator.field, and each test
 * builds its own board for level 0.
 */
package talletro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The board's rules: level decoding, orientations, moves, pushes, the way out and the timer.
 */
public class BoardTest {

    private WireBoard levelOne() throws Exception {
        // Level 0 in orientation 0, where the cursor starts at column 0, row 0 and the way out is
        // right of row 3.
        WireBoard board = new WireBoard(0, 0);
        board.startLevel(0, 0);
        return board;
    }

    private byte[] cells(WireBoard board) throws Exception {
        // The board's own array, not a copy, so a test must clone it to keep a before state.
        return (byte[]) Emulator.field(board, "cells");
    }

    @Test
    public void decodesALevelFromTheTable() {
        // Level 4: AB AD B5 65 45 59 2F FD.
        LevelLayout.loadLevel(3);
        LevelLayout layout = LevelLayout.currentLayout;
        assertEquals(2, layout.startColumn);
        assertEquals(3, layout.startRow);
        assertEquals(198, layout.timeLimit);
        // Column 0 (0xAB): rows 3, 2, 2, 2.
        assertEquals(3, layout.cells[0]);
        assertEquals(2, layout.cells[8]);
        assertEquals(2, layout.cells[24]);
        // Index 30 is the right boundary of row 3; 2 is a left-edge bar, which is how loadLevel
        // stores the right boundary's bars.
        assertEquals(2, layout.cells[6 + 8 * 3]);
        // Index 32 is the bottom boundary below column 0; 1 is a top-edge bar there.
        assertEquals(1, layout.cells[32]);
        assertEquals(0, layout.cells[33]);
        // The only opening is below column 1.
        assertEquals(1 << 7, LevelLayout.encodeCells(layout.cells));
    }

    @Test
    public void eachOrientationMirrorsTheBoardAndItsWayOut() throws Exception {
        // Level 1 opens right of row 3; the mirrors move that to the left, to row 0, or both.
        int[] openings = {1 << 19, 1 << 15, 1 << 16, 1 << 12};
        for (int rotation = 0; rotation < 4; rotation++) {
            WireBoard board = new WireBoard(0, 0);
            board.startLevel(0, rotation);
            assertEquals(openings[rotation], board.edgeBits);
            String moves = Emulator.levelOneSolution(rotation);
            for (int i = 0; i < moves.length(); i++) {
                // The level must not end before the last move of the solution.
                assertFalse(board.finished);
                board.moveCursor(moves.charAt(i) - '0');
            }
            assertTrue(board.solved && board.finished);
        }
    }

    @Test
    public void aMoveWithNoBarStepsOneCell() throws Exception {
        WireBoard board = levelOne();
        // The clone keeps the layout as it was, since cells returns the array the move would
        // change.
        byte[] before = (byte[]) cells(board).clone();
        board.moveCursor(3);
        assertEquals(1, board.cursor.column);
        assertEquals(0, board.cursor.row);
        assertArrayEquals(before, cells(board));
        // Frame 4 is the cursor facing right, the direction just moved.
        assertEquals(4, board.cursor.frameIndex);
    }

    @Test
    public void aBarWithAFreeSlotBeyondIsPushed() throws Exception {
        WireBoard board = levelOne();
        board.moveCursor(1);
        assertEquals(1, board.cursor.row);
        // Index 8 is row 1's top edge; the bar the cursor walked into has moved to row 2's top
        // edge at index 16.
        assertEquals(0, cells(board)[8] & 1);
        assertEquals(1, cells(board)[16] & 1);
    }

    @Test
    public void aBarWithNoFreeSlotBeyondStays() throws Exception {
        WireBoard board = levelOne();
        // Up and left: bars on the board's edge.
        board.moveCursor(0);
        board.moveCursor(2);
        assertEquals(0, board.cursor.column);
        assertEquals(0, board.cursor.row);
        board.moveCursor(1);
        byte[] before = (byte[]) cells(board).clone();
        // Down: the bar below has another bar beyond it.
        board.moveCursor(1);
        assertArrayEquals(before, cells(board));
        assertEquals(1, board.cursor.row);
        assertFalse(board.solved);
    }

    @Test
    public void theTimerRunsDownOnlyWhileRunning() throws Exception {
        WireBoard board = levelOne();
        // A tick before restartTimer leaves the time at its limit, so the timer is not running
        // after startLevel.
        board.tick();
        assertEquals(198, board.getTimeLeft());
        board.restartTimer();
        // One unit per tick: 198 ticks take it from 198 to 0.
        for (int i = 0; i < 198; i++) {
            board.tick();
        }
        assertEquals(0, board.getTimeLeft());
        board.loseLife();
        // After a lost life the board turns to the next orientation with the full time.
        board.rotate();
        assertEquals(1, board.rotation);
        assertEquals(198, board.getTimeLeft());
    }
}
