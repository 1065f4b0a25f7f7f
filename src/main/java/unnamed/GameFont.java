package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text style: an lcdui Font drawn in one colour.
 */
public final class GameFont {
    private Font font;
    private int color;
    public int lineHeight;

    public GameFont(int style, int size, int color) {
        this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
        this.lineHeight = font.getHeight();
    }

    /**
     * y is the top of the text; anchor is Graphics' HCENTER, LEFT or RIGHT.
     */
    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, anchor | Graphics.TOP);
    }

    public final int textWidth(char[] chars) {
        return font.charsWidth(chars, 0, chars.length);
    }
}
