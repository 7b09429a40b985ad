/*
 * Draws an integer with digit images as a fixed number of zero-padded digits.
 */
package talletro;

import javax.microedition.lcdui.Graphics;

public class NumberRenderer {
    public static void drawNumber(Graphics g, int x, int y, int number, int digits) {
        if (number < 0) {
            // Negative values are drawn as their magnitude.
            number = -number;
        }

        // digits are drawn from the rightmost one leftwards, 4 pixels apart
        int screenX = x + (digits - 1) * 4;

        for (int i = 0; i < digits; i++) {
            // Digits past the width are dropped: 123 with 2 digits draws 23, and 7 with 2 draws
            // 07.
            int quotient = number / 10;
            int digit = number - (quotient * 10);
            number = quotient;
            g.drawImage(ImageAssets.digitImages[digit], screenX, y, Graphics.TOP | Graphics.LEFT);
            screenX -= 4;
        }
    }
}
