package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A field of digits, as the price columns use it.
 */
public final class NumberInput {
    private GameFont font;
    private StringBuffer text;
    private int maxLength;
    // The key the last press took, so that its release is taken too.
    private int takenKey = 0;

    // mode 1, digits, is the only one the game uses.
    public NumberInput(GameFont font, String text, int maxLength, byte mode) {
        this.font = font;
        this.text = new StringBuffer(text);
        this.maxLength = maxLength;
    }

    /**
     * A digit is appended while the text is shorter than maxLength. The clear key deletes the last
     * digit and is taken only while there is text, so on an empty field the screen gets it.
     */
    public final boolean handleKeyPress(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 && text.length() < maxLength) {
            text.append((char) keyCode);
        } else if (Ui.isClearKey(keyCode) && text.length() > 0) {
            text.setLength(text.length() - 1);
        } else {
            return false;
        }
        takenKey = keyCode;
        return true;
    }

    public final boolean handleKeyRelease(int keyCode) {
        boolean taken = keyCode == takenKey;
        takenKey = 0;
        return taken;
    }

    /**
     * Draws the text with a cursor after it. With Graphics.RIGHT the cursor stands at x.
     */
    public final void drawField(Graphics g, int x, int y, int width, int anchor) {
        int textWidth = font.textWidth(getText().toCharArray());
        int left = x;
        if ((anchor & Graphics.RIGHT) != 0) {
            left = x - 2 - textWidth;
        }
        font.drawText(g, getText(), left, y, Graphics.LEFT);
        g.drawLine(left + textWidth + 1, y, left + textWidth + 1, y + font.lineHeight - 1);
    }

    public final String getText() {
        return text.toString();
    }
}
