/*
 * Received frame view exposing packet type, body size, status code and parsed info.
 */
package com.callenor.sos.net;

import com.callenor.sos.data.ConnectionEntry;
import com.callenor.sos.data.ConnectionInfo;

public interface ITransLayer<T> extends ConnectionEntry {

    PacketType getPacketType();

    int getBodySize();

    int getStatus();

    ConnectionInfo getInfo();


}
