/*
 * Checks that the canvas from Phone.canvas starts on an InfoScreen with a non-empty GameState bag.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void theGameStartsOnTheBagScreen() throws Exception {
        MainCanvas canvas = Phone.canvas();
        assertTrue(canvas.activeScreen instanceof InfoScreen);
        assertTrue(GameState.bag.items.size() > 0);
    }
}
