/*
 * Models a fixed 22-byte packet header: packet id, method code, an 11-byte data field, one flag
 * byte and the body length, all little-endian. A header can be parsed from raw bytes, cloned under
 * a new id, or built from a result code. Equality and hashing rest only on the id and the data
 * field.
 */
package com.callenor.sos.net;

import android.util.Log;

import com.callenor.sos.util.ByteDumper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class ReceiveLayer {
	private final byte[] data = new byte[11];
	private final short method;
	private final int packetId;
	private byte flags;
	private int bodyLength;

	public ReceiveLayer(byte[] values) {
		// Any array other than exactly 22 bytes is rejected before reading.
		if (values.length != 22) {
			throw new IllegalStateException("Bytes size is wrong.");
		}

		// Offsets are 0–3 id, 4–5 method, 6–16 data, 17 flags and 18–21 body length, for
		// 4+2+11+1+4 = 22 bytes.
		ByteBuffer buffer = ByteBuffer.wrap(values, 0, 4).order(ByteOrder.LITTLE_ENDIAN);
		packetId = buffer.asIntBuffer().get();

		buffer = ByteBuffer.wrap(values, 4, 2).order(ByteOrder.LITTLE_ENDIAN);
		method = buffer.asShortBuffer().get();

		System.arraycopy(values, 6, data, 0, 11);

		buffer = ByteBuffer.wrap(values, 17, 1).order(ByteOrder.LITTLE_ENDIAN);
		flags = buffer.get();

		buffer = ByteBuffer.wrap(values, 18, 4).order(ByteOrder.LITTLE_ENDIAN);
		bodyLength = buffer.asIntBuffer().get();

		Log.w("PKTR", "[HDR:" + new String(ByteDumper.toPrintable(data)) + ", " + packetId + ", " + method + ", " + flags + ", " + bodyLength + "] ");
	}

	public ReceiveLayer(int id, ReceiveLayer other) {
		this.packetId = id;
		this.method = other.method;
		// The data is copied into this instance's own array, so the two headers never share it.
		System.arraycopy(other.data, 0, this.data, 0, other.data.length);
		this.flags = other.flags;
		this.bodyLength = other.bodyLength;
	}

	public ReceiveLayer(int id, ResultCode resultCode, byte[] layerData) {
		this.packetId = id;
		this.method = resultCode.getCode();
		// layerData longer than 11 bytes makes arraycopy throw, and shorter input leaves trailing
		// zeros. bodyLength stays 0 until setBodyLength is called.
		System.arraycopy(layerData, 0, data, 0, layerData.length);
		flags = 0;
	}

	public final int getPacketId() {
		return this.packetId;
	}

	public final int getBodyLength() {
		return this.bodyLength;
	}

	public final void setBodyLength(int length) {
		bodyLength = length;
	}

	public final short getMethod() {
		return this.method;
	}

	public final byte[] getData() {
		return this.data;
	}

	public final byte getFlags() {
		return this.flags;
	}

	@Override
	public final boolean equals(Object other) {
		boolean result = false;
		if (other instanceof ReceiveLayer) {
			ReceiveLayer layer = (ReceiveLayer)other;
			if ((layer.packetId == this.packetId) && Arrays.equals(layer.data, this.data)) {
				result = true;
            }
		}
		return result;
	}

	@Override
	public final int hashCode() {
		// Sums the signed data bytes, which keeps hashCode consistent with equals. For example, id
		// 10001 with all-zero data gives 170017.
		int i = 0;
		for (byte item : data) {
			i += item;
		}
		return (packetId + i) * 17;
	}

	@Override
	public final String toString() {
		return "[PacketID: " + packetId + "] [Method: " + new String(ByteDumper.toPrintable(data)) + "]";
	}
}
