package talletro;

/**
 * One level of BitmapData.rawBytes, decoded into the board's 40 edge bytes: column + row * 8, bit
 * 1 the bar on a cell's top edge, bit 2 the bar on its left edge.
 */
public class LevelLayout {

    public static LevelLayout currentLayout;

    public byte[] cells = new byte[40];
    public int startColumn;
    public int startRow;
    // Every level has the same time, in ticks; the panel shows half of it.
    public int timeLimit = 198;

    /**
     * Eight bytes per level. Bytes 0 to 5 hold a column each, two bits per row. Byte 6 holds the
     * right boundary's bars and the start column, byte 7 the bottom boundary's bars and the start
     * row.
     */
    public static void loadLevel(int index) {
        LevelLayout layout = new LevelLayout();
        int offset = 8 * index;
        for (int column = 0; column < 6; column++) {
            int bars = BitmapData.rawBytes[offset + column] & 0xFF;
            for (int row = 0; row < 4; row++) {
                layout.cells[column + 8 * row] = (byte) ((bars >> (2 * row)) & 3);
            }
        }
        int right = BitmapData.rawBytes[offset + 6] & 0xFF;
        for (int row = 0; row < 4; row++) {
            if ((right & (1 << row)) != 0) {
                layout.cells[6 + 8 * row] = 2;
            }
        }
        int bottom = BitmapData.rawBytes[offset + 7] & 0xFF;
        for (int column = 0; column < 6; column++) {
            if ((bottom & (1 << column)) != 0) {
                layout.cells[32 + column] = 1;
            }
        }
        layout.startColumn = right >> 4;
        layout.startRow = bottom >> 6;
        currentLayout = layout;
    }

    /**
     * Marks the openings of the boundary: bits 0 to 5 above each column, 6 to 11 below it, 12 to
     * 15 left of each row and 16 to 19 right of it.
     */
    public static int encodeCells(byte[] tiles) {
        int openings = 0;
        for (int column = 0; column < 6; column++) {
            if ((tiles[column] & 1) == 0) {
                openings |= 1 << column;
            }
            if ((tiles[32 + column] & 1) == 0) {
                openings |= 1 << (6 + column);
            }
        }
        for (int row = 0; row < 4; row++) {
            if ((tiles[8 * row] & 2) == 0) {
                openings |= 1 << (12 + row);
            }
            if ((tiles[8 * row + 6] & 2) == 0) {
                openings |= 1 << (16 + row);
            }
        }
        return openings;
    }
}
