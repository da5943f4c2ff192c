/*
 * Builds one ping layer and one chat-off layer once at class load. Callers get the result of
 * TransLayer.copy on them, never the static fields themselves.
 */
package com.callenor.sos.net;

public final class PrebuiltPackets {
    //PING
    private final static TransLayer pingPacket = new PacketData(PacketType.PING).buildLayer();

    public final static TransLayer ping() {
        return TransLayer.copy(pingPacket);
    }

    //CHAT_OFF
    private final static TransLayer chatOffPacket = new PacketData(PacketType.CHAT_OFF).buildLayer();

    public final static TransLayer chatOff() {
        return TransLayer.copy(chatOffPacket);
    }
}
