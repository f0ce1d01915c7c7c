/*
 * Reads packets without blocking and can serve them again. readNext first returns a held packet,
 * either from the queue or from the single pending slot, and reads from the source only when
 * nothing is held. handleResult stores the packet most recently read: it is queued when
 * shouldQueue is true, and otherwise kept as pending or dropped together with the queue.
 * onComplete resets the number of queued packets that are still to be served.
 */
package QuaneRo;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

class QueuedReader extends PacketReader {

    private Queue<Packet> queue = new LinkedList<>();
    private Packet pending = null;
    private boolean hasPending;
    private boolean firstCall = true;
    private Packet lastPacket;
    private int remaining;

    public QueuedReader(PacketSource source) {
        super(source);
    }

    private Packet nextPending() {
        Packet packet;
        // Queued packets are served while remaining is positive and hasPending is set. After that,
        // the pending packet is returned once, and then null sends readNext to the source.
        if(this.remaining > 0 && this.hasPending) {
            packet = this.queue.poll();
            --this.remaining;
        } else {
            packet = this.pending;
            this.pending = null;
        }
        return packet;
    }

    private boolean offerPending(Packet packet, boolean enqueue, boolean discard) {
        if(enqueue) {
            this.queue.add(packet);
            return false;
        } else {
            // With discard, the queue is emptied, but a pending packet that is already held is
            // kept rather than replaced.
            if(discard) {
                this.queue.clear();
                this.hasPending = false;
                if(this.pending == null) {
                    this.pending = packet;
                }
            } else {
                this.pending = packet;
                this.hasPending = true;
            }

            this.remaining = queue.size();
            // Returns false when the packet is queued or discarded, and true when it is kept as
            // pending.
            return !discard;
        }
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean consumeFirst() {
        boolean first = this.firstCall;
        this.firstCall = false;
        return first;
    }

    @Override
    public Packet readNext(Packet request) throws Exception {
        Packet packet = this.nextPending();
        if(packet == null) {
            packet = super.readNext(request);
        }

        // Remembered so that handleResult can store the packet that was just returned.
        this.lastPacket = packet;
        return packet;
    }

    @Override
    public boolean handleResult(boolean discard) {
        return this.offerPending(this.lastPacket, this.shouldQueue(), discard);
    }

    @Override
    public void onComplete(Packet packet, List<Packet> packets) throws Exception {
        this.remaining = this.queue.size();
        this.hasPending = remaining>0;
    }
}
