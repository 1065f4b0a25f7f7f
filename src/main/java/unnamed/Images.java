package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's art. The art is missing, so each image is a blank placeholder of the size the
 * screens lay out for.
 */
public final class Images {
    // Two 32x32 frames side by side.
    public static Image slotImage = load("/slot.png");
    // The units after the price's three columns.
    public static Image[] unitImages = { load("/unit0.png"), load("/unit1.png"), load("/unit2.png") };
    public static Image arrowImage = load("/arrow.png");
    // A panel's corner.
    public static Image panelImage = load("/panel.png");
    // The panel's border colour comes first.
    public static int[] panelColors = { 0x2F241C, 0x5E5242, 0x594A38, 0x2F241C, 0x3A3125, 0x3A3125 };

    private static Image load(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            throw new RuntimeException("missing " + name);
        }
    }
}
