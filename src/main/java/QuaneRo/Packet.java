/*
 * One unit of protocol data, as a PacketSource hands it out.
 */
package QuaneRo;

class Packet {
    public final byte[] data;

    public Packet(byte[] data) {
        this.data = data;
    }
}
