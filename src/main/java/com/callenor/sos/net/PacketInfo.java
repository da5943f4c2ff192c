/*
 * Contract for objects that report a packet type and connection info.
 */
package com.callenor.sos.net;

import com.callenor.sos.data.ConnectionInfo;

public abstract interface PacketInfo
{
	public abstract PacketType getPacketType();

	public abstract ConnectionInfo getConnectionInfo();
}
