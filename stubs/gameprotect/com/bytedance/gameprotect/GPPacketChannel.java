// Stand-in for the gameprotect SDK's packet channel: an in-process queue; packets written are read back in order, the echo request queues an echo packet.
package com.bytedance.gameprotect;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public class GPPacketChannel {
    private final ArrayDeque<byte[]> packets = new ArrayDeque<>();
    private final ArrayDeque<byte[]> texts = new ArrayDeque<>();

    public static GPPacketChannel open() {
        return new GPPacketChannel();
    }

    public synchronized void testEchoRequest(int id) {
        packets.add(("echo:" + id).getBytes(StandardCharsets.UTF_8));
    }

    public synchronized byte[] readPacket() {
        return packets.poll();
    }

    public synchronized byte[] readPacketText() {
        return texts.poll();
    }

    /** Returns the number of bytes taken, or -1 for no packet. */
    public synchronized int writePacket(byte[] packet) {
        if (packet == null) {
            return -1;
        }
        packets.add(packet.clone());
        return packet.length;
    }

    public synchronized int writePacketText(byte[] text) {
        if (text == null) {
            return -1;
        }
        texts.add(text.clone());
        return text.length;
    }
}
