/*
 * Holds a 6-by-4 grid puzzle in which a cursor moves between cells, pushes wall segments one cell
 * ahead and wins by stepping out through an open border edge. startLevel copies a LevelLayout into
 * cells in one of four mirror orientations. moveCursor then edits cells and sets solved and
 * finished, while tick counts timeLeft down only while running is set. paint reads cells, edgeBits
 * and the cursor, and redraws either everything or only the span between the cursor's old and new
 * cell. Callers set redrawAll to force a full repaint, and paint clears it and boardDirty when
 * done.
 */
package talletro;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class WireBoard {
   public static final int MAX_LEVEL = 50;
   /**
    * Eight bytes per row and five rows, indexed column + row * 8. Bit 1 is a wall on a cell's top
    * edge and bit 2 one on its left edge. Row 4 holds the bottom border and column 6 the right
    * border of the 6-by-4 playing area.
    */
   private byte[] cells = new byte[40];
   /**
    * Set from LevelLayout.encodeCells in loadBoard and not changed by moveCursor, so the border
    * markers paint draws from it stay as loaded.
    */
   int edgeBits = 0;
   /**
    * Counted down once per tick while running; shown and turned into score as timeLeft / 2.
    */
   int timeLeft = 0;
   /**
    * The level's time limit, which restartTimer restores.
    */
   int startTime = 0;
   public boolean solved = false;
   public boolean running = false;
   public boolean finished = false;
   /**
    * Makes paint redraw background, border markers and every cell; paint clears it at the end.
    */
   public boolean redrawAll = true;
   /**
    * Set by moveCursor when the cursor changes cell; paint then redraws only the span between
    * paintedColumn/paintedRow and the new cell.
    */
   public boolean boardDirty = true;
   public boolean bonusVisible = false;
   int level = 0;
   /**
    * Orientation 0-3 of the current level, passed to loadBoard.
    */
   int rotation = 0;
   /**
    * Holds cursor position, animation frame, lives and score; paint and moveCursor read and write
    * its fields directly.
    */
   protected AnimatedSprite cursor = new AnimatedSprite();
   protected Random random = new Random();
   private final int originX;
   private final int originY;
   private final int iconHeight;
   private final int iconWidth;
   private final int iconX;
   private final int iconY;

   public int getLevel() {
      return this.level;
   }

   // Copies the layout into the board, mirrored or flipped according to the orientation.
   private void loadBoard(LevelLayout layout, int orientation) {
      byte[] source = layout.cells;
      int index;
      byte cell;
      byte mirrored;
      byte neighbour;
      switch(orientation) {
      // Orientation 0 copies the cells and the start cell unchanged.
      case 0:
         System.arraycopy(source, 0, this.cells, 0, 40);
         this.cursor.column = layout.startColumn;
         this.cursor.row = layout.startRow;
         break;
      // Orientation 1 mirrors left to right. The source's right edge of column 5 - c is the left
      // wall stored in column 6 - c, so new column c takes its left wall from source column 6 - c
      // and its top wall from column 5 - c. Column 0, for example, reads source columns 6 and 5.
      case 1:
         index = 0;

         for(int row = 0; row < 5; ++row) {
            for(int column = 0; column < 6; ++column) {
               mirrored = source[index + (6 - column)];
               neighbour = source[index + (6 - 1 - column)];
               this.cells[index + column] = (byte)(mirrored & 2 | neighbour & 1);
            }

            // The new right border (column 6) takes the source's left border from column 0.
            this.cells[index + 6] = (byte)(source[index] & 2);
            index += 8;
         }

         this.cursor.column = 5 - layout.startColumn;
         this.cursor.row = layout.startRow;
         break;
      // Orientation 2 flips top to bottom over all 8 stored columns. Row r takes its top wall from
      // source row 4 - r (the bottom edge of row 3 - r) and its left wall from row 3 - r, so row 0
      // reads the source's bottom border.
      case 2:
         index = 0;

         for(int column = 0; column < 8; ++column) {
            for(int row = 0; row < 4; ++row) {
               mirrored = source[index + (4 - row) * 8];
               neighbour = source[index + (4 - row - 1) * 8];
               this.cells[index + row * 8] = (byte)(mirrored & 1 | neighbour & 2);
            }

            // The new bottom border (row 4) takes the source's top border from row 0.
            this.cells[index + 32] = (byte)(source[index] & 1);
            ++index;
         }

         this.cursor.column = layout.startColumn;
         this.cursor.row = 3 - layout.startRow;
         break;
      // Orientation 3 applies both mirrors. Cell (c, r) takes its left wall from source (6 - c, 3
      // - r) and its top wall from (5 - c, 4 - r); for (0, 0) that is index 30 and index 37.
      case 3:
         for(int row = 0; row < 4; ++row) {
            for(int column = 0; column < 6; ++column) {
               index = row * 8 + column;
               cell = source[(3 - row) * 8 + (6 - column)];
               mirrored = source[(4 - row) * 8 + (6 - column - 1)];
               this.cells[index] = (byte)(cell & 2 | mirrored & 1);
            }
         }

         // Bottom border of column i is the source's top border of column 5 - i.
         for(index = 0; index < 6; ++index) {
            cell = source[5 - index];
            this.cells[index + 32] = (byte)(cell & 1);
         }

         // Right border of row i is the source's left border of row 3 - i.
         for(index = 0; index < 4; ++index) {
            cell = source[(3 - index) * 8];
            this.cells[index * 8 + 6] = (byte)(cell & 2);
         }

         this.cursor.column = 5 - layout.startColumn;
         this.cursor.row = 3 - layout.startRow;
      }

      // Matching the painted position to the new cell makes the next partial repaint start from
      // the start cell.
      this.cursor.paintedColumn = this.cursor.column;
      this.cursor.paintedRow = this.cursor.row;
      this.cursor.setFrame(0);
      // Encoded after reorienting, so the border markers follow the chosen orientation.
      this.edgeBits = LevelLayout.encodeCells(this.cells);
      this.startTime = this.timeLeft = layout.timeLimit;
   }

   /**
    * Loads the level into LevelLayout.currentLayout before reading it, then clears solved and
    * finished; running and redrawAll are left to the caller.
    */
   protected void startLevel(int newLevel, int orientation) {
      LevelLayout.loadLevel(newLevel);
      this.loadBoard(LevelLayout.currentLayout, orientation);
      this.solved = false;
      this.finished = false;
      this.level = newLevel;
      this.rotation = orientation;
   }

   public void rotate() {
      // Restarts the current level in the next orientation, which also undoes pushed walls and
      // resets timeLeft; & 3 wraps 3 back to 0.
      this.startLevel(this.level, this.rotation + 1 & 3);
   }

   public void nextLevel() {
      // nextInt() & 3 keeps two bits, giving 0-3 even for negative values.
      this.startLevel(this.level + 1, this.random.nextInt() & 3);
   }

   public void startRandomized(int newLevel) {
      this.startLevel(newLevel, this.random.nextInt() & 3);
   }

   public void paint(Graphics g) {
      // The last translate in this method undoes all the others, so the caller's translation is
      // unchanged afterwards.
      g.translate(-this.originX, -this.originY);
      if (this.redrawAll) {
         g.drawImage(ImageAssets.gridImage, 0, 0, 20);
      }

      g.translate(4, 13);
      int time = this.getTimeLeft();
      NumberRenderer.drawNumber(g, 84, 6, this.level + 1, 2);
      NumberRenderer.drawNumber(g, 84, 23, time / 2, 2);
      NumberRenderer.drawNumber(g, 80, 38, this.cursor.displayedScore, 4);
      g.setColor(0xFFFFFF);
      // White strip 5 pixels wide per lost life: 3 lives draw nothing, 1 life draws 10 pixels.
      g.fillRect(80, 48, (3 - this.cursor.lives) * 5, 5);
      g.setColor(0);
      if (this.redrawAll) {
         // Low bits mark openings on the top and bottom edges, the higher bits those on the sides.
         int bits = this.edgeBits;

         for(int column = 0; column < 6; ++column) {
            if ((bits & 1) != 0) {
               g.drawImage(ImageAssets.bombSprite, 7 + column * 12, 0, 20);
            }

            // After c shifts, bit 64 holds original bit 6 + c, so bits 6-11 mark bottom-border
            // columns 0-5.
            if ((bits & 64) != 0) {
               g.drawImage(ImageAssets.bombSprite, 7 + column * 12, 50, 20);
            }

            bits >>= 1;
         }

         // Six shifts plus this one drop twelve bits: bits 12-15 of edgeBits are the left-border
         // rows and bits 16-19 the right-border rows.
         int sideBits = bits >> 6;

         for(int row = 0; row < 4; ++row) {
            if ((sideBits & 1) != 0) {
               g.drawImage(ImageAssets.bombSprite, 0, 6 + row * 12, 20);
            }

            if ((sideBits & 16) != 0) {
               g.drawImage(ImageAssets.bombSprite, 74, 6 + row * 12, 20);
            }

            sideBits >>= 1;
         }
      }

      // Cell (0, 0) now sits at grid-image position (6, 15); the partial repaint relies on this
      // offset.
      g.translate(2, 2);
      g.setColor(0);
      if (this.boardDirty || this.redrawAll) {
         int rowSkip;
         int cellIndex;
         int top;
         int bottom;
         int left;
         int right;
         if (this.redrawAll) {
            // Full redraw covers rows 0-4 and columns 0-6, border row and column included; rowSkip
            // 1 steps over the eighth byte of each row.
            rowSkip = 1;
            cellIndex = 0;
            top = 0;
            bottom = 5;
            left = 0;
            right = 7;
         } else {
            // Only repaint the area between the previous and the current cursor position.
            left = this.cursor.column;
            right = this.cursor.paintedColumn;
            top = this.cursor.row;
            bottom = this.cursor.paintedRow;
            // Recorded now so the next partial repaint starts from the current cell.
            this.cursor.paintedColumn = left;
            this.cursor.paintedRow = top;
            if (top > bottom) {
               int swap = top;
               top = bottom;
               bottom = swap;
            }

            if (left > right) {
               int swap = left;
               left = right;
               right = swap;
            }

            g.translate(12 * left, 12 * top);
            cellIndex = top * 8 + left;
            if (bottom > 4) {
               bottom = 4;
            }

            if (right > 6) {
               right = 6;
            }

            // One more row and column are drawn because a cell's bottom and right walls are stored
            // in the cells below and to the right. Moving from column 2 to 3 in row 1 draws
            // columns 2-4 of rows 1-2, starting at index 10 with rowSkip 8 - 3 = 5.
            bottom += 2;
            right += 2;
            rowSkip = 8 - (right - left);
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            // The erased patch covers the drawn cells up to the left or top edge of the last
            // column and row, plus 2 pixels for their double-width walls unless those are the
            // right or bottom border. At the left or top border it starts 2 pixels in, so border
            // walls are not erased. The example above gives a 26x14 patch.
            int areaX = 0;
            int areaY = 0;
            int areaWidth = 12 * (right - left - 1);
            int areaHeight = 12 * (bottom - top - 1);
            if (right < 7) {
               areaWidth += 2;
            }

            if (bottom < 5) {
               areaHeight += 2;
            }

            if (left == 0) {
               areaX = areaX + 2;
               areaWidth -= 2;
            }

            if (top == 0) {
               areaY = areaY + 2;
               areaHeight -= 2;
            }

            g.setClip(areaX, areaY, areaWidth, areaHeight);
            // The grid image was drawn before the translates of (6, 15) and 12 per cell, so this
            // offset lines its pixels up with the patch.
            int imageX = 6 + 12 * left;
            int imageY = 15 + 12 * top;
            g.drawImage(ImageAssets.gridImage, -imageX, -imageY, 20);
            // Restores the clip so the cells and cursor are not confined to the patch.
            g.setClip(clipX, clipY, clipWidth, clipHeight);
         }

         for(int y = top; y < bottom; ++y) {
            for(int x = left; x < right; ++x) {
               this.drawEdges(g, this.cells[cellIndex++]);
               g.translate(12, 0);
            }

            // Steps from just past the span's last column to its first column in the next row.
            cellIndex += rowSkip;
            g.translate(-12 * (right - left), 12);
         }

         g.translate(0, -12 * (bottom - top));
         g.translate(-12 * left, -12 * top);
         this.boardDirty = false;
      }

      // The cursor is drawn after the cells, 3 pixels inside its cell.
      g.translate(3, 3);
      this.cursor.draw(g);
      g.translate(-5, -5);
      if (this.bonusVisible) {
         g.drawImage(ImageAssets.levelCompletedImage, this.iconX, this.iconY, 20);
      }

      g.translate(this.originX - 4, this.originY - 13);
      // redrawAll lasts for one paint only.
      this.redrawAll = false;
   }

   public int getTimeLeft() {
      return this.timeLeft;
   }

   // Bit 1 is the top edge of a cell, bit 2 its left edge.
   public void drawEdges(Graphics g, byte edges) {
      if ((edges & 1) != 0) {
         // Each wall is two one-pixel lines, the second offset one pixel inward and back, giving a
         // 2-pixel wall that leaves the cell's corner open.
         g.drawLine(3, 0, 12, 0);
         g.drawLine(2, 1, 11, 1);
      }

      if ((edges & 2) != 0) {
         g.drawLine(0, 3, 0, 12);
         g.drawLine(1, 2, 1, 11);
      }

   }

   /**
    * direction is 0 up, 1 down, 2 left, 3 right. An open edge lets the cursor pass. A line on that
    * edge is pushed one cell ahead if the edge beyond is open; otherwise nothing moves. Leaving
    * the board through an open edge sets solved and finished.
    */
   public void moveCursor(int direction) {
      int column = this.cursor.column;
      int row = this.cursor.row;
      this.cursor.prevColumn = this.cursor.column;
      this.cursor.prevRow = this.cursor.row;
      // The cursor stays in columns 0-5 and rows 0-3. The wall toward the cell below is the top
      // bit of index + 8, and the wall toward the cell on the right is the left bit of index + 1.
      int index = column + row * 8;
      switch(direction) {
      case 0:
         // In row 0 an open top wall solves without moving. A closed wall moves only if the wall
         // above it is open: at column 1, row 2 (index 17), with cells[17] & 1 set and cells[9] &
         // 1 clear, the wall moves to cells[9] and the cursor to row 1. A top-border wall is never
         // pushed.
         if (row >= 0) {
            if ((this.cells[index] & 1) == 0) {
               if (row == 0) {
                  this.solved = true;
               } else {
                  --row;
               }
            } else if (row > 0 && (this.cells[index - 8] & 1) == 0) {
               this.cells[index - 8] |= 1;
               this.cells[index] &= ~1;
               --row;
            }
         }

         this.cursor.setFrame(2);
         break;
      case 1:
         // From row 3 the wall checked is the bottom border in row 4, whose opening solves. A push
         // needs the wall two rows down open, so it is refused from row 3.
         if (row < 4) {
            if ((this.cells[index + 8] & 1) == 0) {
               if (row == 3) {
                  this.solved = true;
               } else {
                  ++row;
               }
            } else if (row < 3 && (this.cells[index + 16] & 1) == 0) {
               this.cells[index + 16] |= 1;
               this.cells[index + 8] &= ~1;
               ++row;
            }
         }

         // Moving down keeps frame 0 or 1 and only replaces the up, left and right frames.
         if (this.cursor.frameIndex > 1) {
            this.cursor.setFrame(0);
         }
         break;
      case 2:
         if (column >= 0) {
            if ((this.cells[index] & 2) == 0) {
               if (column == 0) {
                  this.solved = true;
               } else {
                  --column;
               }
            } else if (column > 0 && (this.cells[index - 1] & 2) == 0) {
               this.cells[index - 1] |= 2;
               this.cells[index] &= ~2;
               --column;
            }
         }

         this.cursor.setFrame(3);
         break;
      case 3:
         // Mirrors the down case with left walls: column 5 faces the right border in column 6, and
         // a push needs index + 2 open.
         if (column < 6) {
            if ((this.cells[index + 1] & 2) == 0) {
               if (column == 5) {
                  this.solved = true;
               } else {
                  ++column;
               }
            } else if (column < 5 && (this.cells[index + 2] & 2) == 0) {
               this.cells[index + 2] |= 2;
               this.cells[index + 1] &= ~2;
               ++column;
            }
         }

         this.cursor.setFrame(4);
      }

      // Both flags stay set until startLevel clears them.
      if (this.solved) {
         this.finished = true;
      }

      this.cursor.column = column;
      this.cursor.row = row;
      // A blocked move or a solving move leaves the cursor in place and so does not mark the board
      // dirty.
      if (this.cursor.column != this.cursor.prevColumn || this.cursor.row != this.cursor.prevRow) {
         this.boardDirty = true;
      }

   }

   public void tick() {
      if (this.running) {
         --this.timeLeft;
      }

      // The cursor animation advances even while the timer is stopped.
      this.cursor.update();
   }

   public void restartTimer() {
      this.bonusVisible = false;
      // The cells are not reloaded, so pushed walls stay as they are.
      this.timeLeft = this.startTime;
      this.running = true;
   }

   public void loseLife() {
      --this.cursor.lives;
   }

   /**
    * Loads no layout; cells keep their contents until startLevel runs.
    */
   public void resetBoard() {
      this.level = 0;
      this.redrawAll = true;
      this.cursor.lives = 3;
      this.cursor.score = 0;
      this.cursor.displayedScore = 0;
   }

   public boolean isOutOfLives() {
      return this.cursor.lives <= 0;
   }

   public void addTimeBonus() {
      // With 37 ticks left this adds 18.
      this.cursor.score += this.timeLeft / 2;
   }

   public void addFixedBonus() {
      this.cursor.score += 100;
   }

   public int getScore() {
      return this.cursor.score;
   }

   public boolean hasReachedMax() {
      // Levels count from 0, so level 49 is the fiftieth and isPenultimate is true there.
      return this.level >= MAX_LEVEL;
   }

   public boolean isPenultimate() {
      return this.level == MAX_LEVEL - 1;
   }

   public WireBoard(int x, int y) {
      this.originX = x;
      this.originY = y;
      // Runs with level 0 and rotation 0, so the first board is level 0 in orientation 1.
      this.rotate();
      this.iconHeight = 15;
      this.iconWidth = 77;
      // Centres the 77x15 image in a 77x53 area: iconX 0, iconY (53 - 15) / 2 = 19.
      this.iconX = (77 - this.iconWidth) / 2;
      this.iconY = (53 - this.iconHeight) / 2;
   }
}
