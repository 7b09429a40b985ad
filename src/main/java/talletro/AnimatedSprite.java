package talletro;

import javax.microedition.lcdui.Graphics;

/**
 * The player's cursor on the board. It also carries the lives and the score, with the score shown
 * on the panel (displayedScore) counting up to the real one (score).
 */
public class AnimatedSprite {

    public int column;
    public int row;
    public int paintedColumn;
    public int paintedRow;
    public int prevColumn;
    public int prevRow;
    public int frameIndex;
    public int lives;
    public int score;
    public int displayedScore;

    public void setFrame(int frame) {
        frameIndex = frame;
    }

    /**
     * Alternates the two frames facing down, and counts the shown score up to the score a point a
     * tick.
     */
    public void update() {
        if (frameIndex < 2) {
            frameIndex = 1 - frameIndex;
        }
        if (displayedScore < score) {
            displayedScore++;
        }
    }

    public void draw(Graphics g) {
        g.drawImage(ImageAssets.cursorFrames[frameIndex], 12 * column, 12 * row,
                Graphics.TOP | Graphics.LEFT);
    }
}
