package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * The game's text styles and key tests. The key codes are the phone's: -1 to -4 the arrows, -5
 * the select key, -6 and -7 the left and right soft keys, -8 the clear key.
 */
public final class Ui {
    public static GameFont titleFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_LARGE, 0xFFE8A0);
    public static GameFont labelFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xD8C8A8);
    public static GameFont valueFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static GameFont dimValueFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xA09890);
    public static GameFont inputFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFF80);
    // Item names take the colour of their fontId: common, fine, rare, epic.
    private static GameFont[] itemFonts = { valueFont,
            new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0x60E060),
            new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0x60A0FF),
            new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xD070FF) };

    public static GameFont getFont(byte fontId) {
        if (fontId < 0 || fontId >= itemFonts.length) {
            return valueFont;
        }
        return itemFonts[fontId];
    }

    // The direction tests take the arrow keys, and with digits set the keypad's 2, 8, 4 and 6 too.
    // A screen that reads digits as numbers passes false.
    public static boolean isUpKey(int keyCode, boolean digits) {
        return keyCode == -1 || (digits && keyCode == Canvas.KEY_NUM2);
    }

    public static boolean isDownKey(int keyCode, boolean digits) {
        return keyCode == -2 || (digits && keyCode == Canvas.KEY_NUM8);
    }

    public static boolean isLeftKey(int keyCode, boolean digits) {
        return keyCode == -3 || (digits && keyCode == Canvas.KEY_NUM4);
    }

    public static boolean isRightKey(int keyCode, boolean digits) {
        return keyCode == -4 || (digits && keyCode == Canvas.KEY_NUM6);
    }

    // The select key and the left soft key, with digits set the keypad's 5 too.
    public static boolean isConfirmKey(int keyCode, boolean digits) {
        return keyCode == -5 || keyCode == -6 || (digits && keyCode == Canvas.KEY_NUM5);
    }

    // The right soft key and the clear key.
    public static boolean isClearKey(int keyCode) {
        return keyCode == -7 || keyCode == -8;
    }
}
