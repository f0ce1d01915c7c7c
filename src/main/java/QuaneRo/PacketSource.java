/*
 * Where a PacketReader gets its packets: the answer to a request packet, one packet per call.
 */
package QuaneRo;

interface PacketSource {
    Packet read(Packet request) throws Exception;
}
