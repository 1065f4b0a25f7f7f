package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The payloads of the game's protocols, after the protocol id.
 */
public final class PacketCodec {
    public static void encodePayload(short protocolId, DataOutputStream out) throws IOException {
        switch (protocolId) {
            case 3044:
                // Consign: item id, quantity, days and price.
                out.writeInt(GameState.pendingConsign.itemId);
                out.writeInt(GameState.pendingConsign.quantity);
                out.writeByte(GameState.pendingConsign.days);
                out.writeInt(GameState.pendingConsign.price);
                break;
            default:
                break;
        }
    }

    /**
     * Reads what a reply carries after its response-type byte. The consign reply (3044) carries
     * only that byte, which ServerRequest has read already, so nothing is left to read.
     */
    public static void decodeResponse(short protocolId, DataInputStream in, Long timestamp,
            byte responseType) {
    }
}
