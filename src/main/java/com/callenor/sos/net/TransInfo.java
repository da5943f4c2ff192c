/*
 * Captures a layer's connection info, status and packet type once, when constructed, alongside an
 * id and a holder. Only the packet type and connection info are exposed through getters.
 */
package com.callenor.sos.net;

import com.callenor.sos.data.ConnectionInfo;

public final class TransInfo implements PacketInfo
{
	private final ConnectionInfo connectionInfo;
	private final long id;
	private final TransLayerHolder<TransLayer> layer;
	private final int layerId;
	private final PacketType packetType;

	public TransInfo(long id, TransLayerHolder<TransLayer> layer, ITransLayer<TransLayer> transLay) {
		this.id = id;
		this.layer = layer;
		this.connectionInfo = transLay.getInfo();
		this.layerId = transLay.getStatus();
		this.packetType = transLay.getPacketType();
	}

	@Override
	public final PacketType getPacketType() {
		return this.packetType;
	}

	@Override
	public final ConnectionInfo getConnectionInfo() {
		return this.connectionInfo;
	}
}
