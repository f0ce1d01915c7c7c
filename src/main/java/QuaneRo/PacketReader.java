/*
 * Reads packets from a PacketSource. While queueing is set, the packets a reader is handed back
 * through handleResult are held in its queue; subclasses decide how they are replayed.
 */
package QuaneRo;

import java.util.List;

abstract class PacketReader {

    private final PacketSource source;
    private boolean queueing;

    protected PacketReader(PacketSource source) {
        this.source = source;
    }

    public Packet readNext(Packet request) throws Exception {
        return source.read(request);
    }

    public boolean shouldQueue() {
        return queueing;
    }

    public void setQueueing(boolean queueing) {
        this.queueing = queueing;
    }

    public abstract boolean isBlocking();

    public abstract boolean consumeFirst();

    public abstract boolean handleResult(boolean discard);

    public abstract void onComplete(Packet packet, List<Packet> packets) throws Exception;
}
