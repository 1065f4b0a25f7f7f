package unnamed;

/**
 * How requests reach the game server: mode 0 through the carrier's WAP gateway, anything else
 * straight to the URL.
 */
public final class ProxyConfig {
    // Direct unless the JAD's Proxy-Mode says otherwise.
    public static int mode = 1;
}
