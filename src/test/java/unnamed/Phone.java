/*
 * Starts GameMidlet in MicroEmulator's headless host on a 240x320 device with game.jad's
 * properties, then waits until MainCanvas is the current displayable. Server is an HTTP server on
 * a free local port. It reads a consign payload from each request body and answers with a
 * seven-byte frame built from its volatile fields, which each test sets before pressing keys.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs the game once in MicroEmulator's headless host, as the README starts it, and a game
 * server on 127.0.0.1 whose replies each test sets.
 */
final class Phone {
    static MainCanvas canvas() throws InterruptedException {
        // The MIDlet starts once per JVM, and later calls reuse it, so the game's static state is
        // shared across tests.
        if (MIDletBridge.getCurrentMIDlet() == null) {
            Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader",
                    "system", "unnamed.GameMidlet", "--propertiesjad", "game.jad" });
        }
        // Polls up to 100 times at 50 ms, so for about five seconds.
        for (int i = 0; i < 100 && !(current() instanceof MainCanvas); i++) {
            Thread.sleep(50);
        }
        return (MainCanvas) current();
    }

    private static Object current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms; it returns quietly when time runs out, leaving the
        // caller's next check to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
    }

    /** A game server: answers each request with status, header and a frame of id and result. */
    static final class Server {
        final AtomicInteger requests = new AtomicInteger();
        volatile int status = 200;
        volatile boolean header = true;
        volatile int lengthError = 0;
        volatile short replyId = 3044;
        volatile byte result = 1;
        volatile int delay = 0;
        // The last consign: item, quantity, days, price.
        volatile int[] consign = null;
        private final HttpServer http;

        Server() throws IOException {
            // Port 0 takes any free port, and url reads the chosen port back.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                requests.incrementAndGet();
                DataInputStream in = new DataInputStream(exchange.getRequestBody());
                // Only a body that starts with the int 15 and the short 3044 is read, and then as
                // item int, quantity int, days byte and price int, the order PacketCodec writes
                // them in.
                if (in.readInt() == 15 && in.readShort() == 3044) {
                    consign = new int[] { in.readInt(), in.readInt(), in.readByte(), in.readInt() };
                }
                try {
                    // A test can set delay to hold back the reply.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
                if (header) {
                    exchange.getResponseHeaders().set("GAME_PROTOCOL", "WOD");
                }
                // Four-byte big-endian length 3, which covers the two-byte reply id and the result
                // byte; lengthError shifts the declared length.
                byte[] frame = { 0, 0, 0, (byte) (3 + lengthError), (byte) (replyId >> 8),
                        (byte) replyId, result };
                exchange.sendResponseHeaders(status, frame.length);
                exchange.getResponseBody().write(frame);
                exchange.close();
            });
            http.start();
        }

        String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/game";
        }

        void stop() {
            http.stop(0);
        }
    }
}
