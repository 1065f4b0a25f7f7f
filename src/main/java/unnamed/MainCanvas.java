package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's one Canvas. It shows up to four screens, bottom to top secondaryScreen,
 * activeScreen, dialog and overlay, and hands keys to the topmost. Its frame loop runs on its
 * own thread and also decides the retries and timeouts of the request in flight.
 */
public final class MainCanvas extends Canvas implements Runnable {
    // A request whose current step takes longer than this is cancelled.
    static int requestTimeout = 15000;

    public BaseScreen secondaryScreen = null;
    public BaseScreen activeScreen = null;
    public BaseScreen dialog = null;
    public BaseScreen overlay = null;

    private ServerRequest request = null;
    private Thread requestThread = null;
    // The screen that started the request; it gets the result.
    private BaseScreen requestScreen = null;
    private boolean requestModal = false;
    private ServerRequest failedRequest = null;
    private byte frame = 0;

    public MainCanvas() {
        setFullScreenMode(true);
    }

    /**
     * Called as each request is made: frees what memory it can first, as the small heaps of phones
     * need before a connection's buffers are taken.
     */
    public static void prepareRequest() {
        System.gc();
    }

    // The height of the title bar.
    public static int titleBarHeight() {
        return 24;
    }

    // The height of the soft-key bar.
    public static int bottomBarHeight() {
        return 24;
    }

    public final void drawBackground(Graphics g, byte style) {
        g.setColor(0x2A2018);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x46536E);
        g.fillRect(0, 0, getWidth(), titleBarHeight());
    }

    public final void drawSoftKeys(Graphics g, String left, String right, boolean style) {
        int top = getHeight() - bottomBarHeight();
        g.setColor(0x46536E);
        g.fillRect(0, top, getWidth(), bottomBarHeight());
        int y = top + (bottomBarHeight() - Ui.labelFont.lineHeight) / 2;
        Ui.labelFont.drawText(g, left, 4, y, Graphics.LEFT);
        Ui.labelFont.drawText(g, right, getWidth() - 4, y, Graphics.RIGHT);
    }

    /**
     * Draws an amount as the price row shows it: the columns of 10000, 100 and 1, each followed by
     * its unit.
     */
    public static void drawMoney(Graphics g, int x, int y, int amount) {
        int[] columns = { amount / 10000, (amount % 10000) / 100, amount % 100 };
        for (int i = 0; i < columns.length; i++) {
            String text = String.valueOf(columns[i]);
            Ui.valueFont.drawText(g, text, x, y, Graphics.LEFT);
            x += Ui.valueFont.textWidth(text.toCharArray());
            g.drawImage(Images.unitImages[i], x, y, Graphics.TOP | Graphics.LEFT);
            x += Images.unitImages[i].getWidth() + 4;
        }
    }

    /**
     * Runs a request on a thread of its own; the topmost screen, which has just been handed the
     * key that starts it, gets its result. While a modal request runs, keys wait.
     */
    public final void startRequest(byte requestType, boolean retryable, boolean modal,
            short protocolId, String url) {
        requestScreen = topScreen();
        requestModal = modal;
        start(new ServerRequest(this, requestType, retryable, protocolId, url));
    }

    private void start(ServerRequest started) {
        request = started;
        requestThread = new Thread(started);
        requestThread.start();
    }

    public final synchronized void onRequestSucceeded(ServerRequest succeeded) {
        request = null;
        if (requestScreen != null) {
            requestScreen.onRequestResult(succeeded, succeeded.responseType);
        }
    }

    /**
     * Only records the request: the frame loop decides on a retry once the request's thread has
     * ended, as ServerRequest may still change the request after this call.
     */
    public final synchronized void onRequestFailed(ServerRequest failed) {
        failedRequest = failed;
    }

    public final synchronized void onRequestCancelled(ServerRequest cancelled) {
        request = null;
    }

    public final synchronized void onRetriesExhausted() {
        overlay = new MessageScreen(this, Strings.message((byte) 90), (byte) 0);
    }

    public final synchronized void onNoConnection() {
        request = null;
        overlay = new MessageScreen(this, Strings.message((byte) 91), (byte) 0);
    }

    public final synchronized void onSecurityDenied() {
        request = null;
        overlay = new MessageScreen(this, Strings.message((byte) 92), (byte) 0);
    }

    public final void run() {
        while (true) {
            nextFrame();
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized void nextFrame() {
        frame++;
        if (failedRequest != null && !requestThread.isAlive()) {
            ServerRequest failed = failedRequest;
            failedRequest = null;
            if (failed.canRetry()) {
                start(failed.copy());
            } else {
                request = null;
            }
        }
        if (request != null && request.isTimedOut(requestTimeout)) {
            request.cancel();
            request.closeConnection();
        }
        if (secondaryScreen != null) {
            secondaryScreen.onFrame(frame);
        }
        if (activeScreen != null) {
            activeScreen.onFrame(frame);
        }
        if (dialog != null) {
            dialog.onFrame(frame);
        }
        if (overlay != null) {
            overlay.onFrame(frame);
        }
    }

    protected final synchronized void paint(Graphics g) {
        if (secondaryScreen != null) {
            secondaryScreen.drawScreen(g);
        }
        if (activeScreen != null) {
            activeScreen.drawScreen(g);
        }
        if (dialog != null) {
            dialog.drawScreen(g);
        }
        if (overlay != null) {
            overlay.drawScreen(g);
        }
    }

    protected final synchronized void keyPressed(int keyCode) {
        if (topScreen() != null && !(request != null && requestModal)) {
            topScreen().handleKeyPress(keyCode);
        }
    }

    protected final synchronized void keyReleased(int keyCode) {
        if (topScreen() != null && !(request != null && requestModal)) {
            topScreen().handleKeyRelease(keyCode);
        }
    }

    private BaseScreen topScreen() {
        if (overlay != null) {
            return overlay;
        } else if (dialog != null) {
            return dialog;
        } else if (activeScreen != null) {
            return activeScreen;
        }
        return secondaryScreen;
    }
}
