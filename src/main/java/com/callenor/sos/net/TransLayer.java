/*
 * Pairs a parsed 22-byte header with a BSON body. The packet type comes from the header's 11-byte
 * data field, and connection info is rebuilt from the body map on each call. getBody serialises
 * header plus body into one little-endian array. Ids come from a shared atomic counter that cycles
 * through 10001–100000.
 */
package com.callenor.sos.net;

import android.util.Log;

import com.callenor.sos.data.ConnectionEntry;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ResponseConverter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Packet;

public final class TransLayer implements ConnectionEntry, Packet {
	public static final int HEADER_SIZE = 22;
	private static final AtomicInteger idCounter = new AtomicInteger(10000);
	private final ReceiveLayer receiveLayer;
	private final BsonBody body;

	TransLayer(ReceiveLayer layer, BsonBody bodyBytes) {
		this.receiveLayer = layer;
		this.body = bodyBytes;
		// Overwrites the header's body length so that getBody's allocation matches the real body
		// size.
		this.receiveLayer.setBodyLength(bodyBytes.toBytes().length);
	}

	static TransLayer copy(TransLayer other) {
		ReceiveLayer copyLayer = new ReceiveLayer(generateId(), other.receiveLayer);
        // The copy gets a fresh id and its own header, but shares the same body object.
        return new TransLayer(copyLayer, other.body);
    }

	static int nextId() {
		return generateId();
	}

	private static int generateId() {
		// The counter resets only when it sits at exactly 100000, so ids run from 10001 up to
		// 100000 and then restart at 10001.
		idCounter.compareAndSet(100000, 10000);
		return idCounter.incrementAndGet();
	}

	@Override
	public final String getName() {
		return getPacketType().getCode();
	}

	@Override
	public final boolean matches(Packet other) {
		return getPacketType().handle(this, other);
	}

	@Override
	public final ConnectionInfo getConnectionInfo() {
		return getInfo();
	}

	@Override
	public final PacketType getPacketType() {
		return PacketType.getPacketType(receiveLayer.getData());
	}

	@Override
	public final int getBodySize() {
		return receiveLayer.getBodyLength();
	}

	@Override
	public final int getStatus() {
		return receiveLayer.getPacketId();
	}

	@Override
	public final boolean equals(Object o) {
		boolean result = false;
		if (o instanceof TransLayer) {
			TransLayer layer = (TransLayer)o;
			result = receiveLayer.equals(layer.receiveLayer);
		}
		return result;
	}

	@Override
	public final ConnectionInfo getInfo() {
		// Rebuilt from the body map on every call, including calls from toString and from the log
		// line in getBody.
		return ResponseConverter.toConnectionInfo(body.asMap());
	}

	public final byte[] getBodyBytes() {
		return this.body.toBytes();
	}

	@Override
	public final int hashCode() {
		return receiveLayer.hashCode();
	}

	@Override
	public final byte[] getBody() {
		byte[] result = null;
		// Length is the body plus the 22-byte header; a 30-byte body gives a 52-byte result.
		int length = receiveLayer.getBodyLength() + 22;
		ByteBuffer allocate = ByteBuffer.allocateDirect(length).order(ByteOrder.LITTLE_ENDIAN);

		allocate.putInt(receiveLayer.getPacketId());
		allocate.putShort(receiveLayer.getMethod());
		allocate.put(receiveLayer.getData());
		allocate.put(receiveLayer.getFlags());
		allocate.putInt(receiveLayer.getBodyLength());
		// This field order must mirror the offsets that ReceiveLayer's parsing constructor reads.
		allocate.put(getBodyBytes());

		((Buffer) allocate).flip();
		result = new byte[length];
		allocate.get(result);
		Log.w("PKTS", "[HDR:" + receiveLayer.toString() + ", " + receiveLayer.getPacketId() + ", " + receiveLayer.getMethod() + ", " + receiveLayer.getFlags() + ", " + receiveLayer.getBodyLength() + "] " + getInfo());

		return result;
	}

	@Override
	public final String toString() {
		return "[TransLayer:" + receiveLayer.toString() + "] [Body:" + getInfo() + "]";
	}
}
