/*
 * Runs one puzzle board: a cursor on a 6 by 4 grid of cells whose top and left edges may hold
 * bars, which the cursor can push one cell along but not through. startLevel loads a layout
 * through LevelLayout. applyRotation then copies it into tiles in one of four mirrored
 * orientations and places the cursor. move edits tiles and the cursor, and sets solved once the
 * cursor leaves the grid. paint draws the panel of level, time and score, the bombs from edgeMask,
 * and either the whole board (redrawAll) or only the cells around the cursor's last step (dirty).
 */
package talletro;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class GameScreen {
    public static final int levelCount = 50;
    /**
     * Cells are 8 bytes per row over 5 rows, index column + row * 8. Bit 1 marks a bar on a cell's
     * top edge and bit 2 one on its left edge. So the bottom edge of row 3 lives in row 4, and the
     * right edge of column 5 lives in column 6, while the cursor stays in columns 0 to 5 and rows
     * 0 to 3.
     */
    private byte[] tiles;
    /**
     * Recomputed by LevelLayout.encodeCells each time a layout is applied; paint reads it for the
     * bomb markers.
     */
    int edgeMask;
    /**
     * Counts down by one per tick while timerRunning is set; the panel and addTimeBonus both use
     * half of it, so 40 ticks left show as 20.
     */
    int timer;
    /**
     * The layout's time limit, kept so startTimer can restart the countdown from it.
     */
    int startTime;
    /**
     * Set by move when the cursor steps off the grid, and cleared by startLevel.
     */
    public boolean solved;
    public boolean timerRunning;
    /**
     * Set by move on every call while solved is set, and cleared by startLevel.
     */
    public boolean finished;
    /**
     * Forces paint to draw the full background and board; paint clears it at the end of every
     * call.
     */
    public boolean redrawAll;
    /**
     * Set by move when the cursor changes cell; paint then redraws just the cells around that step
     * and clears it.
     */
    public boolean dirty;
    /**
     * When set, paint overlays levelCompletedImage; startTimer clears it.
     */
    public boolean showExit;
    int level;
    /**
     * Orientation 0 to 3 given to applyRotation: 0 as stored, 1 mirrored left to right, 2 mirrored
     * top to bottom, 3 both.
     */
    int rotation;
    /**
     * Holds the cursor's cell, the cell last painted, its animation frame, lives and score.
     */
    protected AnimatedSprite cursor;
    protected Random random;
    /**
     * paint translates by the negatives of originX and originY before drawing and adds them back
     * at the end.
     */
    private final int originX;
    private final int originY;
    private final int panelHeight;
    private final int panelWidth;
    /**
     * Position of levelCompletedImage relative to the board origin; the constructor sets exitX to
     * 0 and exitY to 19.
     */
    private final int exitX;
    private final int exitY;


    public int getLevel() {
        return this.level;
    }

    /**
     * Copies layout.cells into tiles in the given orientation and mirrors the start cell the same
     * way. It then resets the painted position, the frame, edgeMask and both timer fields. A value
     * outside 0 to 3 matches no case, leaving tiles and the cursor cell as they were, but the
     * resets still run.
     */
    private void applyRotation(LevelLayout layout, int rotation) {
        final byte[] source = layout.cells;
        int row;
        int col;
        int dst;
        int rowOffset;

        switch (rotation) {
            case 0:
                System.arraycopy(source, 0, this.tiles, 0, 40);
                this.cursor.column = layout.startColumn;
                this.cursor.row = layout.startRow;
                break;
            case 1:
                // Mirror left to right: new column c is source column 5 - c. Its left bar is
                // therefore the source's left bar of column 6 - c, and its top bar is that of
                // column 5 - c, so c = 0 reads source columns 6 and 5.
                rowOffset = 0;
                for (row = 0; row < 5; row++) {
                    for (col = 0; col < 6; col++) {
                        int opposite = source[rowOffset + 6 - col];
                        int beside = source[rowOffset + 6 - 1 - col];
                        int combined = (opposite & 2) | (beside & 1);
                        this.tiles[rowOffset + col] = (byte) combined;
                    }
                    // The right edge of new column 5, stored in column 6, is the left edge of
                    // source column 0.
                    this.tiles[rowOffset + 6] = (byte) (source[rowOffset] & 2);
                    rowOffset += 8;
                }
                this.cursor.column = 5 - layout.startColumn;
                this.cursor.row = layout.startRow;
                break;
            case 2:
                // Mirror top to bottom, walking the 8 columns with rowOffset as the column index.
                // New row r takes its top bar from source row 4 - r and its left bar from source
                // row 3 - r, so row 0 reads rows 4 and 3.
                rowOffset = 0;
                for (row = 0; row < 8; row++) {
                    for (col = 0; col < 4; col++) {
                        int opposite = source[rowOffset + (4 - col) * 8];
                        int beside = source[rowOffset + (4 - col - 1) * 8];
                        int combined = (opposite & 1) | (beside & 2);
                        this.tiles[rowOffset + col * 8] = (byte) combined;
                    }
                    // The bottom edge of new row 3, stored in row 4, is the top edge of source row
                    // 0.
                    this.tiles[rowOffset + 32] = (byte) (source[rowOffset] & 1);
                    rowOffset += 1;
                }
                this.cursor.column = layout.startColumn;
                this.cursor.row = 3 - layout.startRow;
                break;
            case 3:
                // Both mirrors at once: cell (r, c) takes its left bar from source cell (3 - r, 6
                // - c) and its top bar from (4 - r, 5 - c). For example, cell (0, 0) reads indexes
                // 30 and 37.
                for (row = 0; row < 4; row++) {
                    for (col = 0; col < 6; col++) {
                        dst = row * 8 + col;
                        int srcRight = source[(3 - row) * 8 + (6 - col)];
                        int srcLeft = source[(4 - row) * 8 + (6 - col - 1)];
                        int combined = (srcRight & 2) | (srcLeft & 1);
                        this.tiles[dst] = (byte) combined;
                    }
                }
                // Bottom edge of new row 3 from the top edge of source row 0, then the right edge
                // of new column 5 from the left edge of source column 0.
                for (col = 0; col < 6; col++) {
                    this.tiles[col + 32] = (byte) (source[5 - col] & 1);
                }
                for (row = 0; row < 4; row++) {
                    this.tiles[row * 8 + 6] = (byte) (source[(3 - row) * 8] & 2);
                }
                this.cursor.column = 5 - layout.startColumn;
                this.cursor.row = 3 - layout.startRow;
                break;
        }

        // Matching the painted position to the new cell keeps the next partial redraw from
        // spanning a cell of the previous layout.
        this.cursor.paintedColumn = this.cursor.column;
        this.cursor.paintedRow = this.cursor.row;
        this.cursor.setFrame(0);
        this.edgeMask = LevelLayout.encodeCells(this.tiles);
        this.startTime = this.timer = layout.timeLimit;
    }

    protected void startLevel(int index, int rotation) {
        // The layout must be loaded first, since applyRotation reads it from
        // LevelLayout.currentLayout; timerRunning, showExit and the redraw flags are left alone.
        LevelLayout.loadLevel(index);
        applyRotation(LevelLayout.currentLayout, rotation);
        this.solved = false;
        this.finished = false;
        this.level = index;
        this.rotation = rotation;
    }

    public void rotateRight() {
        // + binds tighter than &, so this is (rotation + 1) & 3, cycling 0, 1, 2, 3, 0 and
        // restarting the same level in the next orientation.
        int rotation = this.rotation + 1 & 3;
        startLevel(this.level, rotation);
    }

    public void nextLevel() {
        // Masking with 3 keeps the orientation in 0 to 3 even when nextInt is negative.
        startLevel(this.level + 1, this.random.nextInt() & 3);
    }

    public void startRandomLevel(int level) {
        startLevel(level, this.random.nextInt() & 3);
    }

    public void paint(Graphics g) {
        // Every translate in paint is undone by its end, so the Graphics origin is left as found.
        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        g.translate(-originX, -originY);
        if (this.redrawAll) {
            g.drawImage(ImageAssets.gridImage, 0, 0, 20);
        }

        g.translate(4, 13);
        int timeLeft = this.getTimeLeft();
        NumberRenderer.drawNumber(g, 84, 6, this.level + 1, 2);
        NumberRenderer.drawNumber(g, 84, 23, timeLeft / 2, 2);
        NumberRenderer.drawNumber(g, 80, 38, this.cursor.displayedScore, 4);
        g.setColor(0xFFFFFF);
        // The white bar widens 5 pixels for each life below 3, for example 10 pixels at 1 life.
        g.fillRect(80, 48, 5 * (3 - this.cursor.lives), 5);
        g.setColor(0);
        if (this.redrawAll) {
            // bits 0-5 / 6-11: bombs above / below each column, bits 12-15 / 16-19: bombs left / right of each row
            int horizBombs = this.edgeMask;
            for (int col = 0; col < 6; ++col) {
                if ((horizBombs & 1) != 0) {
                    g.drawImage(ImageAssets.bombSprite, 7 + col * 12, 0, 20);
                }

                if ((horizBombs & 64) != 0) {
                    g.drawImage(ImageAssets.bombSprite, 7 + col * 12, 50, 20);
                }

                horizBombs >>= 1;
            }

            // After six shifts, bits 12-15 sit at bits 6-9, so this brings the left bombs to bits
            // 0-3 and the right ones to bits 4-7, tested with & 16.
            int vertBombs = horizBombs >> 6;
            for (int row = 0; row < 4; ++row) {
                if ((vertBombs & 1) != 0) {
                    g.drawImage(ImageAssets.bombSprite, 0, 6 + row * 12, 20);
                }

                if ((vertBombs & 16) != 0) {
                    g.drawImage(ImageAssets.bombSprite, 74, 6 + row * 12, 20);
                }

                vertBombs >>= 1;
            }
        }

        // Board origin, 6 by 15 inside the grid image, where cell (0, 0) is drawn.
        g.translate(2, 2);
        g.setColor(0);
        if (this.dirty || this.redrawAll) {
            int rowSkip;
            int cellIndex;
            int rowStart;
            int rowEnd;
            int colStart;
            int colEnd;
            if (this.redrawAll) {
                // A full redraw walks 5 rows of 7 cells, so column 6 and row 4 draw the right and
                // bottom boundary bars; rowSkip 1 passes over column 7.
                rowSkip = 1;
                cellIndex = 0;
                rowStart = 0;
                rowEnd = 5;
                colStart = 0;
                colEnd = 7;
            } else {
                // only the area between the cursor's previous and current cell is redrawn
                colStart = this.cursor.column;
                colEnd = this.cursor.paintedColumn;
                rowStart = this.cursor.row;
                rowEnd = this.cursor.paintedRow;
                // The current cell is recorded as painted before the swap, so the next partial
                // redraw starts from here.
                this.cursor.paintedColumn = colStart;
                this.cursor.paintedRow = rowStart;
                if (rowStart > rowEnd) {
                    int swap = rowStart;
                    rowStart = rowEnd;
                    rowEnd = swap;
                }

                if (colStart > colEnd) {
                    int swap = colStart;
                    colStart = colEnd;
                    colEnd = swap;
                }

                g.translate(12 * colStart, 12 * rowStart);
                cellIndex = rowStart * 8 + colStart;
                if (rowEnd > 4) {
                    rowEnd = 4;
                }

                if (colEnd > 6) {
                    colEnd = 6;
                }

                // The exclusive end reaches two cells past the larger index, because a push lands
                // a bar two cells from the cursor's old cell and a bar below or right of a cell is
                // stored in the next one. For example, a step right from column 2 to 3 redraws
                // columns 2 to 4.
                rowEnd += 2;
                colEnd += 2;
                // Jumps from colEnd to colStart of the next row in the 8-byte stride.
                rowSkip = 8 - (colEnd - colStart);
                // The clip is saved and narrowed so that drawing the grid image erases only the
                // affected cells, then restored.
                int clipX = g.getClipX();
                int clipY = g.getClipY();
                int clipW = g.getClipWidth();
                int clipH = g.getClipHeight();
                // Clip width covers the cells except the last, plus 2 pixels of bar, trimmed by 2
                // at the grid's left or top border. Columns 2 to 4 give 12 * 2 + 2 = 26 pixels.
                int sx = 12 * (colEnd - colStart - 1);
                int sy = 12 * (rowEnd - rowStart - 1);
                int cx = 0;
                int cy = 0;
                if (colEnd < 7) {
                    sx += 2;
                }

                if (rowEnd < 5) {
                    sy += 2;
                }

                if (colStart == 0) {
                    cx += 2;
                    sx -= 2;
                }

                if (rowStart == 0) {
                    cy += 2;
                    sy -= 2;
                }

                g.setClip(cx, cy, sx, sy);
                // The offset cancels the 6 by 15 board origin and the cell offset, so the image
                // lands exactly where a full redraw puts it.
                g.drawImage(ImageAssets.gridImage, -(6 + 12 * colStart), -(15 + 12 * rowStart), 20);
                g.setClip(clipX, clipY, clipW, clipH);
            }

            for (int row = rowStart; row < rowEnd; ++row) {
                for (int col = colStart; col < colEnd; ++col) {
                    // Each cell draws only its own top and left bars; cellIndex advances in step
                    // with the translation.
                    this.drawEdges(g, this.tiles[cellIndex++]);
                    g.translate(12, 0);
                }

                cellIndex += rowSkip;
                g.translate(-12 * (colEnd - colStart), 12);
            }

            // Undoes the row steps and the partial-redraw offset; for a full redraw colStart and
            // rowStart are 0.
            g.translate(0, -12 * (rowEnd - rowStart));
            g.translate(-12 * colStart, -12 * rowStart);
            this.dirty = false;
        }

        // The cursor is drawn 3 pixels into its cell; the -5 that follows undoes this and the
        // earlier 2 by 2 step.
        g.translate(3, 3);
        this.cursor.draw(g);
        g.translate(-5, -5);
        if (this.showExit) {
            g.drawImage(ImageAssets.levelCompletedImage, this.exitX, this.exitY, 20);
        }

        // Undoes the opening -origin and the 4 by 13 panel step.
        g.translate(this.originX - 4, this.originY - 13);
        this.redrawAll = false;
    }

    public int getTimeLeft() {
        return this.timer;
    }

    public void drawEdges(Graphics g, byte cell) {
        // Bit 1 draws a two-pixel-thick top bar and bit 2 a left bar, each ending at 12 so it
        // meets the next cell's edge; colour is whatever paint last set.
        if ((cell & 1) != 0) {
            g.drawLine(3, 0, 12, 0);
            g.drawLine(2, 1, 11, 1);
        }

        if ((cell & 2) != 0) {
            g.drawLine(0, 3, 0, 12);
            g.drawLine(1, 2, 1, 11);
        }

    }

    /**
     * Directions are 0 up, 1 down, 2 left, 3 right. With no bar in the way, the cursor steps, or
     * sets solved if the step would leave the 6 by 4 grid. A bar in the way is pushed one cell on
     * when that slot is free, and the cursor follows; otherwise nothing moves. The cursor must be
     * inside the grid on entry.
     */
    public void move(int direction) {
        int col = this.cursor.column;
        int row = this.cursor.row;
        // The previous cell is kept so that dirty is set only when the cursor actually changes
        // cell.
        this.cursor.prevColumn = this.cursor.column;
        this.cursor.prevRow = this.cursor.row;
        // For column 1, row 2 the index is 17; the cell above is 9, and the bottom edge lives at
        // 25.
        int idx = col + row * 8;
        switch (direction) {
            case 0:
                if (row >= 0) {
                    if ((this.tiles[idx] & 1) == 0) {
                        if (row == 0) {
                            this.solved = true;
                        } else {
                            --row;
                        }
                    } else if (row > 0 && (this.tiles[idx - 8] & 1) == 0) {
                        // Push up: the bar moves from this cell's top edge to that of the cell
                        // above, and the cursor follows into the freed cell.
                        this.tiles[idx - 8] |= 1;
                        this.tiles[idx] &= ~1;
                        --row;
                    }
                }

                // Each direction sets a cursor frame: 2 up, 3 left, 4 right, while moving down
                // sets frame 0 unless frame 0 or 1 is already showing.
                this.cursor.setFrame(2);
                break;
            case 1:
                if (row < 4) {
                    if ((this.tiles[idx + 8] & 1) == 0) {
                        if (row == 3) {
                            this.solved = true;
                        } else {
                            ++row;
                        }
                    } else if (row < 3 && (this.tiles[idx + 16] & 1) == 0) {
                        // Push down: the bar on this cell's bottom edge, stored at idx + 8, moves
                        // to idx + 16, the bottom edge of the cell below.
                        this.tiles[idx + 16] |= 1;
                        this.tiles[idx + 8] &= ~1;
                        ++row;
                    }
                }

                if (this.cursor.frameIndex > 1) {
                    this.cursor.setFrame(0);
                }
                break;
            case 2:
                if (col >= 0) {
                    if ((this.tiles[idx] & 2) == 0) {
                        if (col == 0) {
                            this.solved = true;
                        } else {
                            --col;
                        }
                    } else if (col > 0 && (this.tiles[idx - 1] & 2) == 0) {
                        this.tiles[idx - 1] |= 2;
                        this.tiles[idx] &= ~2;
                        --col;
                    }
                }

                this.cursor.setFrame(3);
                break;
            case 3:
                if (col < 6) {
                    if ((this.tiles[idx + 1] & 2) == 0) {
                        if (col == 5) {
                            this.solved = true;
                        } else {
                            ++col;
                        }
                    } else if (col < 5 && (this.tiles[idx + 2] & 2) == 0) {
                        // Push right: the bar on this cell's right edge at idx + 1 moves to idx +
                        // 2.
                        this.tiles[idx + 2] |= 2;
                        this.tiles[idx + 1] &= ~2;
                        ++col;
                    }
                }

                this.cursor.setFrame(4);
        }

        // solved stays set until startLevel clears it, so finished is set again on every later
        // move.
        if (this.solved) {
            this.finished = true;
        }

        // On a solving step col and row are unchanged, so the cursor stays on its border cell.
        this.cursor.column = col;
        this.cursor.row = row;
        if (this.cursor.column != this.cursor.prevColumn || this.cursor.row != this.cursor.prevRow) {
            this.dirty = true;
        }

    }

    public void tick() {
        // The countdown has no lower bound here; the cursor animation advances even while the
        // timer is stopped.
        if (this.timerRunning) {
            --this.timer;
        }

        this.cursor.update();
    }

    public void startTimer() {
        this.showExit = false;
        // Restarts the countdown from the layout's own limit.
        this.timer = this.startTime;
        this.timerRunning = true;
    }

    public void loseLife() {
        --this.cursor.lives;
    }

    public void reset() {
        // Clears lives, level and score for a new game but loads no layout; tiles keep the last
        // applied layout until a start method runs.
        this.cursor.lives = 3;
        this.level = 0;
        this.cursor.score = 0;
        this.cursor.displayedScore = 0;
        this.redrawAll = true;
    }

    public boolean isDead() {
        return this.cursor.lives <= 0;
    }

    public void addTimeBonus() {
        // Adds half the remaining timer, the same value the panel shows.
        this.cursor.score += this.timer / 2;
    }

    public void addBonus() {
        this.cursor.score += 100;
    }

    public int getScore() {
        return this.cursor.score;
    }

    public boolean isFinished() {
        // True once level passes the last index, levelCount - 1.
        return this.level >= levelCount;
    }

    public boolean isOnLastLevel() {
        return this.level == levelCount - 1;
    }

    public GameScreen(int x, int y) {
        this.tiles = new byte[40];
        this.edgeMask = 0;
        this.timer = 0;
        this.startTime = 0;
        this.solved = false;
        this.timerRunning = false;
        this.finished = false;
        this.redrawAll = true;
        this.dirty = true;
        this.showExit = false;
        this.level = 0;
        this.rotation = 0;
        // cursor and random must exist before rotateRight, which starts level 0 through
        // applyRotation; from rotation 0 it opens in orientation 1, mirrored left to right.
        this.cursor = new AnimatedSprite();
        this.random = new Random();
        this.originX = x;
        this.originY = y;
        this.rotateRight();
        this.panelHeight = 15;
        this.panelWidth = 77;
        // With panelWidth 77 and panelHeight 15 this gives exitX 0 and exitY (53 - 15) / 2 = 19.
        this.exitX = (77 - this.panelWidth) / 2;
        this.exitY = (53 - this.panelHeight) / 2;
    }
}
