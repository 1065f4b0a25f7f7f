/*
 * Stand-in for the game server, which can't be had here: it answers ServerRequest's frames on
 * 127.0.0.1 and prints each request it decodes.
 * Start: java stubs/server/GameServer.java [port, 8080 as game.jad says] [result 2 to 5 to answer]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

public final class GameServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        // 0 decides by the rules; 2 to 5 answers every consign with that refusal.
        int chosen = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, chosen));
        server.start();
        System.out.println("game server stand-in on http://127.0.0.1:" + port + "/");
    }

    private static void answer(HttpExchange exchange, int chosen) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        // The frame: a 4-byte length that counts the 2-byte protocol id and the payload.
        if (!"WOD".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("GAME_PROTOCOL"))
                || body.length < 6 || in.readInt() != body.length - 4) {
            System.out.println("refused: no GAME_PROTOCOL: WOD or a bad frame");
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        short protocolId = in.readShort();
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payload);
        if (protocolId == 3044 && body.length == 19) {
            int item = in.readInt();
            int quantity = in.readInt();
            byte days = in.readByte();
            int price = in.readInt();
            int result = quantity >= 1 && days >= 1 && days <= 3 && price > 0 ? 1 : 2;
            if (chosen != 0) {
                result = chosen;
            }
            System.out.println("consign item " + item + " quantity " + quantity + " days " + days
                    + " price " + price + ": result " + result);
            out.writeShort(3044);
            out.writeByte(result);
        } else {
            System.out.println("unknown protocol " + protocolId + ": answered 9009");
            out.writeShort(9009);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        new DataOutputStream(frame).writeInt(payload.size());
        payload.writeTo(frame);
        exchange.getResponseHeaders().set("GAME_PROTOCOL", "WOD");
        exchange.sendResponseHeaders(200, frame.size());
        exchange.getResponseBody().write(frame.toByteArray());
        exchange.close();
    }
}
