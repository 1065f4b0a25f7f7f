package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Painter {
    /**
     * Draws frame number frame of an image that holds its frames side by side.
     */
    public static void drawSlot(Graphics g, Image image, int x, int y, int frames,
            int frameWidth, int frameHeight, int frame) {
        g.drawRegion(image, frame * frameWidth, 0, frameWidth, frameHeight, Sprite.TRANS_NONE,
                x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Fills the panel, edges it in colors[0] and puts the corner image in each corner, mirrored
     * to face outwards.
     */
    public static void drawPanel(Graphics g, Image image, int[] colors, int fillColor, int x, int y,
            int width, int height) {
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        g.setColor(colors[0]);
        g.drawRect(x, y, width - 1, height - 1);
        int right = x + width - image.getWidth();
        int bottom = y + height - image.getHeight();
        drawIcon(g, image, x, y, Sprite.TRANS_NONE);
        drawIcon(g, image, right, y, Sprite.TRANS_MIRROR);
        drawIcon(g, image, x, bottom, Sprite.TRANS_MIRROR_ROT180);
        drawIcon(g, image, right, bottom, Sprite.TRANS_ROT180);
    }

    public static void drawIcon(Graphics g, Image image, int x, int y, int transform) {
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
                Graphics.TOP | Graphics.LEFT);
    }
}
