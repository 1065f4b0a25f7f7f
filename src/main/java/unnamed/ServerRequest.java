/*
 * Carries out one HTTP POST exchange when run() is called on its own thread. sendRequest builds a
 * length-prefixed packet (4-byte length, 2-byte protocol id, then the payload from PacketCodec),
 * posts it, checks the status and response header, reads a length-framed body, and passes the
 * reply id and type to PacketCodec.decodeResponse. The outcome is reported through one of the
 * MainCanvas callbacks. cancel sets a flag that is checked between steps. state and the shared
 * GameState.lastTimestamp let isTimedOut detect stalls, and copy with canRetry supports resending
 * with the retry count carried over.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ServerRequest implements Runnable {
    private MainCanvas canvas = null;
    private byte state = 0; // 0=created, 1=connecting, 2=responding, 3=finished
    /**
     * Set to false when the reply header does not match, so canRetry then refuses further
     * attempts.
     */
    private boolean retryable = false;
    public short protocolId;
    public byte requestType;
    private String url;
    private boolean cancelled = false;
    /**
     * Counts failed attempts. copy carries it forward, and canRetry stops at 5.
     */
    private byte retryCount = 0;
    private HttpConnection connection = null;
    private OutputStream outputStream = null;
    private DataInputStream inputStream = null;
    /**
     * Stays -1 until a reply's type byte has been read.
     */
    public byte responseType = -1;

    /**
     * Refreshes the shared GameState.lastTimestamp, so creating any request restarts the timeout
     * clock.
     */
    public ServerRequest(MainCanvas canvas, byte requestType, boolean retryable,
            short protocolId, String url) {
        MainCanvas.prepareRequest();
        this.canvas = canvas;
        this.requestType = requestType;
        this.retryable = retryable;
        this.protocolId = protocolId;
        this.url = url;
        GameState.lastTimestamp = new Long(System.currentTimeMillis());
    }

    /**
     * Returns true only when the request is not cancelled, is retryable and has fewer than 5
     * failures. At 5 failures it also calls onRetriesExhausted. For example, after five counted
     * failures it returns false and notifies the canvas.
     */
    public final boolean canRetry() {
        if (!this.cancelled) {
            if (this.retryable) {
                if (this.retryCount < 5) {
                    return true;
                } else {
                    canvas.onRetriesExhausted();
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds a new request in state 0 and not cancelled, but with the same retryCount, so the
     * limit of 5 covers all attempts. The constructor calls prepareRequest and stamps the time
     * again.
     */
    public final ServerRequest copy() {
        ServerRequest retry = new ServerRequest(this.canvas,
                this.requestType, this.retryable, this.protocolId,
                this.url);
        retry.retryCount = this.retryCount;
        return retry;
    }

    /**
     * Frames the body as the protocol id followed by the payload, then adds a length prefix. For
     * example, a 6-byte payload gives an 8-byte body and a 12-byte packet.
     */
    private static byte[] buildPacket(short protocolId) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeShort(protocolId);

        PacketCodec.encodePayload(protocolId, dos);

        dos.flush();
        byte[] payload = baos.toByteArray();
        dos.close();
        baos.close();

        return prefixLength(payload);
    }

    private static byte[] prefixLength(byte[] payload) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // The length is a 4-byte big-endian int that counts only the body, not itself.
        dos.writeInt(payload.length);
        dos.write(payload, 0, payload.length);
        dos.flush();
        byte[] result = baos.toByteArray();
        dos.close();
        baos.close();
        return result;
    }

    /**
     * After every blocking step it checks cancelled, and if set it closes the connection and
     * reports onRequestCancelled. Each step also refreshes lastTimestamp, so isTimedOut measures
     * time since the last progress, not since the start.
     */
    private void sendRequest() {
        try {
            GameState.lastTimestamp = new Long(System.currentTimeMillis());
            ConnectionGate.acquire(this.canvas);
            this.state = 1;
            GameState.lastTimestamp = new Long(System.currentTimeMillis());
            byte[] requestPacket = buildPacket(this.protocolId);

            if (this.cancelled) {
                this.closeConnection();
                this.canvas.onRequestCancelled(this);
                return;
            } else {
                String target;
                if (ProxyConfig.mode == 0) {
                    String dirPath = this.url.substring("http://".length());
                    String host = dirPath.substring(0, dirPath.indexOf("/"));
                    target = dirPath.substring(dirPath.indexOf("/") + 1);
                    dirPath = "http://10.0.0.172:80/" + target;
                    this.connection = (HttpConnection) Connector
                            .open(HandlerUI.QueryTheUrl(dirPath));
                    this.connection.setRequestProperty("X-Online-Host", host);
                    this.connection.setRequestProperty("Accept", "*/*");
                    HandlerUI.Request(this.connection);
                } else {
                    this.connection = (HttpConnection) Connector
                            .open(HandlerUI.QueryTheUrl(this.url));
                    HandlerUI.Request(this.connection);
                    System.out.println(this.url);
                }

                GameState.lastTimestamp = new Long(System.currentTimeMillis());
                if (this.cancelled) {
                    this.closeConnection();
                    this.canvas.onRequestCancelled(this);
                    return;
                } else {
                    this.connection.setRequestMethod("POST");
                    this.connection.setRequestProperty("Content-Type",
                            "application/octet-stream");
                    this.connection.setRequestProperty("GAME_PROTOCOL", "WOD");
                    this.connection.setRequestProperty("VERSION", "V0.3.9");
                    this.connection.setRequestProperty("PROTOCOL",
                            String.valueOf(this.protocolId));

                    if (this.cancelled) {
                        this.closeConnection();
                        this.canvas.onRequestCancelled(this);
                        return;
                    } else {
                        this.outputStream = this.connection.openOutputStream();
                        if (this.cancelled) {
                            this.closeConnection();
                            this.canvas.onRequestCancelled(this);
                            return;
                        } else {
                            this.outputStream.write(requestPacket);
                            GameState.lastTimestamp = new Long(
                                    System.currentTimeMillis());

                            if (this.cancelled) {
                                this.closeConnection();
                                this.canvas.onRequestCancelled(this);
                                return;
                            } else {
                                this.outputStream.flush();
                                // This call waits for the server's reply.
                                int status = this.connection.getResponseCode();
                                GameState.lastTimestamp = new Long(
                                        System.currentTimeMillis());
                                if (this.cancelled) {
                                    this.closeConnection();
                                    this.canvas.onRequestCancelled(this);
                                    return;
                                } else if (status != 200) {
                                    ++this.retryCount;
                                    this.canvas.onRequestFailed(this);
                                    return;
                                } else {
                                    String gameProtocol = this.connection
                                            .getHeaderField("GAME_PROTOCOL");
                                    if (this.cancelled) {
                                        this.closeConnection();
                                        this.canvas.onRequestCancelled(this);
                                        return;
                                    } else if (!NumberUtil.isEmpty(gameProtocol)
                                            && gameProtocol.toUpperCase()
                                                    .equals("WOD")) {
                                        this.state = 2;
                                        this.inputStream = this.connection
                                                .openDataInputStream();
                                        GameState.lastTimestamp = new Long(
                                                System.currentTimeMillis());
                                        // Replaces the live stream with an in-memory copy of the
                                        // framed body. null means the length did not match, and
                                        // that is reported as a cancel.
                                        this.inputStream = readFramedResponse(
                                                this.inputStream);

                                        if (this.inputStream == null
                                                || this.cancelled) {
                                            this.closeConnection();
                                            this.canvas
                                                    .onRequestCancelled(this);
                                            return;
                                        }

                                        short protocolId = this.inputStream
                                                .readShort();

                                        // A reply id of 9009 is counted as a failed attempt, not
                                        // decoded.
                                        if (protocolId == 9009) {
                                            ++this.retryCount;
                                            this.canvas.onRequestFailed(this);
                                            return;
                                        } else if (!this.cancelled) {
                                            // protocolId is overwritten with the reply's id, so
                                            // callbacks such as ConsignScreen.onRequestResult
                                            // match on what the server returned.
                                            this.protocolId = protocolId;
                                            this.responseType = this.inputStream
                                                    .readByte();
                                            PacketCodec.decodeResponse(
                                                    protocolId,
                                                    this.inputStream,
                                                    GameState.lastTimestamp,
                                                    this.responseType);
                                            GameState.lastTimestamp = new Long(
                                                    System.currentTimeMillis());
                                            // Runs before the finally block, so the callback still
                                            // sees state 2 and an open connection.
                                            this.canvas
                                                    .onRequestSucceeded(this);
                                            return;
                                        } else {
                                            this.closeConnection();
                                            this.canvas.onRequestCancelled(this);
                                            return;
                                        }
                                    } else {
                                        ++this.retryCount;
                                        this.canvas.onRequestFailed(this);
                                        this.retryable = false;
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ConnectionNotFoundException e) {
            this.canvas.onNoConnection();
            e.printStackTrace();
        } catch (IOException e) {
            ++this.retryCount;
            this.canvas.onRequestFailed(this);
            e.printStackTrace();
        } catch (NullPointerException e) {
            this.canvas.onRequestFailed(this);
            e.printStackTrace();
        } catch (SecurityException e) {
            this.canvas.onSecurityDenied();
        } catch (Exception e) {
            this.canvas.onRequestFailed(this);
            e.printStackTrace();
        } finally {
            // Runs on every return path, so the request always ends in state 3 with its connection
            // closed, after the callback has run.
            this.state = 3;
            GameState.lastTimestamp = new Long(System.currentTimeMillis());
            this.closeConnection();
        }
    }

    /**
     * Reads the 4-byte length, then everything up to end of stream in 128-byte chunks, and closes
     * the source. It returns a stream over the bytes only when their count equals the length
     * exactly. For example, a declared 10 with 9 bytes received gives null.
     */
    private static DataInputStream readFramedResponse(DataInputStream dis)
            throws IOException {
        if (dis != null) {
            int length = dis.readInt();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[128];

            int read = dis.read(buffer);
            while (read != -1) {
                baos.write(buffer, 0, read);
                read = dis.read(buffer);
            }
            dis.close();
            baos.flush();
            byte[] payload = baos.toByteArray();
            baos.close();
            if (payload.length == length) {
                return new DataInputStream(new ByteArrayInputStream(payload));
            }
        }

        return null;
    }

    /**
     * Does nothing once connection is null, so calls from cancel paths and then from finally close
     * things once. The streams are closed only on the call that still has a connection.
     */
    public final void closeConnection() {
        if (this.connection != null) {
            try {
                this.connection.close();
                this.connection = null;
                if (this.outputStream != null) {
                    this.outputStream.close();
                }
                this.outputStream = null;

                if (this.inputStream != null) {
                    this.inputStream.close();
                }
                this.inputStream = null;
            } catch (IOException e) {
                this.connection = null;
                e.printStackTrace();
            } finally {
                this.connection = null;
            }
        }
    }

    /**
     * Only states 1 and 2 can time out. The elapsed time is measured from the shared
     * GameState.lastTimestamp. For example, with a 10000 ms timeout and a last stamp 12000 ms ago,
     * it returns true.
     */
    public final boolean isTimedOut(int timeoutMs) {
        if (this.state == 1 || this.state == 2) {
            long elapsed = System.currentTimeMillis()
                    - GameState.lastTimestamp;
            if (elapsed > timeoutMs) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only sets the flag. The running thread notices it at its next check, and a call that is
     * already blocking is not interrupted.
     */
    public final void cancel() {
        this.cancelled = true;
    }

    public final void run() {
        this.sendRequest();
    }
}
