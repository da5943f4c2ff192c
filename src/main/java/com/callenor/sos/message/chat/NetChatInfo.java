/*
 * Base for chat info received over the network; it keeps the packet and passes the packet's
 * ConnectionInfo to BaseChatInfo.
 */
package com.callenor.sos.message.chat;

import com.callenor.sos.net.PacketInfo;

public abstract class NetChatInfo extends BaseChatInfo
{
    protected PacketInfo packet;

    public NetChatInfo(final PacketInfo src)
    {
        super(src.getConnectionInfo());
        this.packet = src;
    }
}
