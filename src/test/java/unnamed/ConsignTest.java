/*
 * Drives the game through MainCanvas.keyPressed and keyReleased against Phone's local HTTP server,
 * then checks the overlay message, the payload the server read, the bag and
 * GameState.pendingConsign. The emulator and the game's static state live across tests, so start
 * clears any overlay or dialog left behind, and a consign's change to the bag carries into later
 * tests. Each test begins in the consign dialog for the first stack.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Consigns from the bag screen with the phone's keys, as a player would.
 */
public class ConsignTest {
    /**
     * The phone's key codes as Ui reads them; CONSIGN is the left soft key, which Ui's confirm
     * test also takes.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, CONSIGN = -6,
            CLEAR = -8;
    private MainCanvas canvas;
    private Phone.Server server;

    @Before
    public void start() throws Exception {
        canvas = Phone.canvas();
        server = new Phone.Server();
        GameState.serverUrl = server.url();
        canvas.overlay = null;
        canvas.dialog = null;
        // SELECT confirms on the bag screen, so every test starts at quantity 1, 1 day and price
        // 0.
        press(SELECT);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each press is followed by its release, as NumberInput matches releases to the key it took.
     */
    private void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            canvas.keyPressed(keys[i]);
            canvas.keyReleased(keys[i]);
        }
    }

    private void type(String digits) {
        for (int i = 0; i < digits.length(); i++) {
            // A digit char such as '1' is 49, which is Canvas.KEY_NUM1, so digits are pressed as
            // keypad keys.
            press(digits.charAt(i));
        }
    }

    private String message() throws InterruptedException {
        // If no overlay appears within waitFor's limit, reading text fails and so does the test.
        Phone.waitFor(() -> canvas.overlay != null);
        return ((MessageScreen) canvas.overlay).text;
    }

    @Test
    public void aConsignTakesTheItemsOffTheBag() throws Exception {
        Item sword = (Item) GameState.bag.items.elementAt(0);
        int count = sword.count;
        // Per the expected payload, RIGHT raises quantity to 2, DOWN goes to days, RIGHT makes
        // them 2, and DOWN goes to the price row; 1, 50 and 25 give 10000 + 5000 + 25 = 15025.
        press(RIGHT, DOWN, RIGHT, DOWN);
        type("1");
        press(RIGHT);
        type("50");
        press(RIGHT);
        type("25");
        press(CONSIGN);
        assertEquals(Strings.message((byte) 62), message());
        assertArrayEquals(new int[] { 101, 2, 2, 15025 }, server.consign);
        // The bag loses exactly the consigned quantity of 2.
        assertEquals(count - 2, sword.count);
        assertNull(canvas.dialog);
        assertNull(GameState.pendingConsign);
    }

    @Test
    public void aZeroPriceSendsNothing() throws Exception {
        // A zero price shows the error and no request reaches the server.
        press(CONSIGN);
        assertEquals(Strings.errorMessage((byte) '0'), message());
        assertEquals(0, server.requests.get());
    }

    @Test
    public void aRefusalKeepsTheScreenAndItsValues() throws Exception {
        // A server result of 3 is expected to show message 15.
        server.result = 3;
        ConsignScreen screen = (ConsignScreen) canvas.dialog;
        press(DOWN, DOWN);
        type("7");
        press(CONSIGN);
        assertEquals(Strings.message((byte) 15), message());
        assertSame(screen, canvas.dialog);
        // The 7 typed into the top price column stays as 7 × 10000.
        assertEquals(70000, GameState.pendingConsign.price);
    }

    @Test
    public void thePriceColumnsAndTheFee() throws Exception {
        server.result = 2;
        // computeFee is private, so it is called through reflection.
        Method fee = ConsignScreen.class.getDeclaredMethod("computeFee");
        fee.setAccessible(true);
        // Below 1 the fee is raised to 1.
        assertEquals(1, fee.invoke(canvas.dialog));
        press(DOWN, DOWN);
        // The second column takes only "34" of "345", so the price is 12×10000 + 34×100 + 56 =
        // 123456; CLEAR removes the 6, giving 123405.
        type("12");
        press(RIGHT);
        // The lower columns take two digits.
        type("345");
        press(RIGHT);
        type("56");
        assertEquals(123456, GameState.pendingConsign.price);
        press(CLEAR);
        assertEquals(123405, GameState.pendingConsign.price);
        // The expected fees fit 1% of the price per day, at least 1: 123405 / 100 = 1234 for one
        // day, and 2468 for two.
        assertEquals(1234, fee.invoke(canvas.dialog));
        // Leaving the price row keeps every column, and so does a consign from another row.
        press(UP, RIGHT);
        assertEquals(2468, fee.invoke(canvas.dialog));
        press(CONSIGN);
        message();
        assertArrayEquals(new int[] { 101, 1, 2, 123405 }, server.consign);
    }

    @Test
    public void theQuantityAndDaysStayInBounds() throws Exception {
        int count = GameState.pendingConsign.maxQuantity;
        press(LEFT);
        assertEquals(1, GameState.pendingConsign.quantity);
        for (int i = 0; i <= count; i++) {
            press(RIGHT);
        }
        assertEquals(count, GameState.pendingConsign.quantity);
        // Days wrap: left from 1 day gives 3 days, and right from there 1 day again.
        press(DOWN, LEFT, CONSIGN);
        message();
        assertEquals(3, GameState.pendingConsign.days);
        press(SELECT, RIGHT, CONSIGN);
        message();
        assertEquals(1, GameState.pendingConsign.days);
    }

    @Test
    public void theClearKeyOnAnEmptyFieldClosesTheScreen() throws Exception {
        // The first CLEAR deletes the 3 from the price column; the second finds the field empty,
        // so the screen gets it and closes the dialog.
        press(DOWN, DOWN);
        type("3");
        press(CLEAR);
        assertTrue(canvas.dialog instanceof ConsignScreen);
        press(CLEAR);
        assertNull(canvas.dialog);
    }
}
