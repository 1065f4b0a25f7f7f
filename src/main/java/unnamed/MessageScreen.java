package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A line of text in a box over the other screens, in canvas.overlay; any key closes it.
 */
public final class MessageScreen extends BaseScreen {
    public String text;

    public MessageScreen(MainCanvas canvas, String text, byte style) {
        super(canvas);
        this.text = text;
    }

    public final void drawScreen(Graphics g) {
        int height = Ui.valueFont.lineHeight + 20;
        int y = (canvas.getHeight() - height) / 2;
        Painter.drawPanel(g, Images.panelImage, Images.panelColors, 4405290, 10, y,
                canvas.getWidth() - 20, height);
        Ui.valueFont.drawText(g, text, canvas.getWidth() / 2, y + 10, Graphics.HCENTER);
    }

    public final void handleKeyPress(int keyCode) {
        dismiss();
    }

    public final void dismiss() {
        canvas.overlay = null;
    }
}
