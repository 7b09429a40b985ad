/*
 * Loads every picture the game draws when the class is first used, each from a PNG resource at the
 * root of the jar, with numbered series kept as arrays.
 */
package talletro;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's images, loaded once from the PNG resources.
 */
public class ImageAssets {

    public static final Image mainMenuImage = load("mainmenu");
    public static final Image levelStartImage = load("levelstart");
    public static final Image bombDefusedImage = load("bombdefused");
    public static final Image explosionImage = load("explosion");
    public static final Image gameOverImage = load("gameover");
    public static final Image gameCompleteImage = load("gamecomplete");
    public static final Image gridImage = load("grid");
    public static final Image levelCompletedImage = load("levelcompleted");
    public static final Image bombSprite = load("bomb");
    /**
     * Ten images, named digit0 to digit9, so index i is the image of digit i.
     */
    public static final Image[] digitImages = load("digit", 10);
    /**
     * Frames 0 and 1 face down, 2 up, 3 left and 4 right.
     */
    public static final Image[] cursorFrames = load("cursor", 5);

    private static Image load(String name) {
        try {
            // The leading slash makes the path absolute, so the name is not resolved against the
            // package.
            return Image.createImage("/" + name + ".png");
        } catch (IOException e) {
            // Thrown during static initialization, so a missing image fails the first use of
            // ImageAssets rather than leaving a null image.
            throw new RuntimeException("missing image " + name);
        }
    }

    private static Image[] load(String name, int count) {
        Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            // The index goes straight onto the name: "cursor" with 5 gives cursor0.png to
            // cursor4.png.
            images[i] = load(name + i);
        }
        return images;
    }
}
