package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: reads the settings from the JAD, fills the bag, shows the bag screen and sets the
 * frame loop going.
 */
public final class GameMidlet extends MIDlet {
    private MainCanvas canvas = null;

    protected final void startApp() {
        // startApp comes again after each pause; the game is set up only once.
        if (canvas == null) {
            GameState.serverUrl = getAppProperty("Game-Server");
            String mode = getAppProperty("Proxy-Mode");
            if (!NumberUtil.isEmpty(mode)) {
                ProxyConfig.mode = Integer.parseInt(mode.trim());
            }
            try {
                GameState.bag.load(getClass().getResourceAsStream("/bag.txt"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            canvas = new MainCanvas();
            canvas.activeScreen = new InfoScreen(canvas);
            new Thread(canvas).start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
