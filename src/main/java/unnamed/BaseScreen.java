package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen in one of MainCanvas's slots. The canvas draws it and hands it keys, frames and the
 * results of the requests it starts.
 */
public abstract class BaseScreen {
    protected MainCanvas canvas;

    public BaseScreen(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public abstract void drawScreen(Graphics g);

    public abstract void handleKeyPress(int keyCode);

    public void handleKeyRelease(int keyCode) {
    }

    public void onFrame(byte frame) {
    }

    public void dismiss() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onRequestResult(ServerRequest request, byte result) {
    }

    public void refresh() {
    }
}
