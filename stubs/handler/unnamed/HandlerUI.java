package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

/**
 * Stand-in for a platform SDK's URL hooks, which the phone's platform would hand in. It opens
 * the address as it is given and marks the connection as a MIDP phone's.
 */
public final class HandlerUI {
    public static String QueryTheUrl(String url) {
        return url;
    }

    public static void Request(HttpConnection connection) throws IOException {
        connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
    }
}
