/*
 * Sends requests through MainCanvas.startRequest to a local Phone.Server. Before sending, each
 * test sets the server's status, reply id, header, length or delay, then checks what reached the
 * Screen stub, how many requests the server counted, and whether an overlay appeared. start
 * installs the stub as the canvas dialog, with no overlay and a fresh pending consignment. stop
 * halts the server and restores the dialog, the overlay and the 15000 ms timeout, so each test
 * starts from the same state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Requests through MainCanvas.startRequest, as ConsignScreen starts them.
 */
public class ServerTalkTest {
    private MainCanvas canvas;
    private Phone.Server server;
    private Screen screen;

    /** Records what the canvas hands it. */
    static final class Screen extends BaseScreen {
        /**
         * These fields are volatile so that the Phone.waitFor polling loops see writes made
         * outside the test thread.
         */
        volatile int keys = 0;
        volatile ServerRequest request = null;
        volatile byte result = 0;

        Screen(MainCanvas canvas) {
            super(canvas);
        }

        public void drawScreen(Graphics g) {
        }

        public void handleKeyPress(int keyCode) {
            keys++;
        }

        /**
         * result is stored before request because tests wait for request to become non-null and
         * then read result.
         */
        public void onRequestResult(ServerRequest request, byte result) {
            this.result = result;
            this.request = request;
        }
    }

    @Before
    public void start() throws Exception {
        canvas = Phone.canvas();
        server = new Phone.Server();
        screen = new Screen(canvas);
        canvas.overlay = null;
        canvas.dialog = screen;
        GameState.pendingConsign = new Consignment();
    }

    @After
    public void stop() {
        server.stop();
        canvas.dialog = null;
        canvas.overlay = null;
        MainCanvas.requestTimeout = 15000;
    }

    private void send() {
        // Protocol id 3044 is the one the first test expects to see echoed in
        // screen.request.protocolId.
        canvas.startRequest((byte) 0, true, true, (short) 3044, server.url());
    }

    // Presses a key until the modal request lets it through to the screen.
    private void waitUntilKeysPass() throws InterruptedException {
        Phone.waitFor(() -> {
            canvas.keyPressed(0);
            return screen.keys > 0;
        });
        // Exactly one counted press shows that presses made while the request was pending never
        // reached the screen.
        assertEquals(1, screen.keys);
    }

    private void waitForMessage() throws InterruptedException {
        Phone.waitFor(() -> canvas.overlay != null);
        assertEquals(Strings.message((byte) 90), ((MessageScreen) canvas.overlay).text);
    }

    @Test
    public void theReplyReachesTheScreenThatSentIt() throws Exception {
        server.result = 4;
        send();
        Phone.waitFor(() -> screen.request != null);
        assertEquals(4, screen.result);
        assertEquals(3044, screen.request.protocolId);
    }

    @Test
    public void aFailedStatusIsRetriedUpToTheCapThenShown() throws Exception {
        server.status = 500;
        send();
        waitForMessage();
        // Five requests in all: the first one plus the retries allowed before the message is
        // shown.
        assertEquals(5, server.requests.get());
    }

    @Test
    public void id9009CountsAsAFailure() throws Exception {
        server.replyId = 9009;
        send();
        waitForMessage();
        assertEquals(5, server.requests.get());
        assertNull(screen.request);
    }

    @Test
    public void aReplyWithoutTheGameHeaderIsNotRetried() throws Exception {
        server.header = false;
        send();
        waitUntilKeysPass();
        assertEquals(1, server.requests.get());
        // A missing header ends the request without showing the failure message.
        assertNull(canvas.overlay);
    }

    @Test
    public void aLengthThatDoesNotMatchIsDropped() throws Exception {
        server.lengthError = 1;
        send();
        waitUntilKeysPass();
        assertEquals(1, server.requests.get());
        assertNull(screen.request);
        assertNull(canvas.overlay);
    }

    @Test
    public void aRequestThatTimesOutIsCancelled() throws Exception {
        MainCanvas.requestTimeout = 300;
        server.delay = 3000;
        long started = System.currentTimeMillis();
        send();
        waitUntilKeysPass();
        // The timeout is 300 ms and the server delay is 3000 ms, so finishing under 2500 ms shows
        // the request was cancelled rather than left waiting for the reply.
        assertEquals(true, System.currentTimeMillis() - started < 2500);
        assertEquals(1, server.requests.get());
        assertNull(screen.request);
        // After the cancel, the sending screen is still the dialog.
        assertSame(screen, canvas.dialog);
    }
}
