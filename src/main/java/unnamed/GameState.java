package unnamed;

/**
 * What the screens and the requests share.
 */
public final class GameState {
    // When the request in flight last made progress; ServerRequest.isTimedOut measures from it.
    public static Long lastTimestamp = null;
    // The consign that ConsignScreen edits and PacketCodec sends; null while none is open.
    public static Consignment pendingConsign = null;
    // The game server's address, from the JAD's Game-Server.
    public static String serverUrl = null;
    // The player's bag, filled at start from /bag.txt.
    public static Bag bag = new Bag();
}
