package unnamed;

/**
 * Lets one request at a time reach the network.
 */
public final class ConnectionGate {
    // The thread of the request that came last; each request runs on a thread of its own.
    private static Thread last = null;

    /**
     * Waits until the request before this one has ended, whichever way it ended: its thread ends
     * only after ServerRequest has closed its connection.
     */
    public static void acquire(MainCanvas canvas) throws InterruptedException {
        Thread previous;
        synchronized (ConnectionGate.class) {
            previous = last;
            last = Thread.currentThread();
        }
        if (previous != null) {
            previous.join();
        }
    }
}
