/*
 * Reads packets from a socket through a stack of codecs held as RequestContext entries. Index 0
 * wraps the TransLayerFactory given at construction, and addHandler appends further layers below
 * it. Each layer reads a header and then a body of the size the header gives. It pulls its bytes
 * through its ring buffer from frames decoded by the layer below, and the last layer reads the
 * socket directly. readPacket drives one top-level frame, turns it into a TransLayerProvider and
 * reports it to the listener. setSocket must be called before any read.
 */
package com.callenor.sos.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.InboundPacket;
import unnamed.ReceiveLayerProvider;
import unnamed.RequestContext;

public final class ProtocolParse implements MessageReader
{
	private static final int BODY_CHUNK_SIZE = 8192;

	private final TransLayerFactory decoder;
	/**
	 * Position in this list is the layer index used by readChain and readFrame; the last entry is
	 * the one that reads the socket.
	 */
	private final LinkedList handlers = new LinkedList();
	private IHttpSocket socket;
	private ResponseListener listener;

	public ProtocolParse(TransLayerFactory decoder)
	{
		this.decoder = decoder;
		this.handlers.add(new RequestContext(this, decoder));
		this.socket = null;
		this.listener = null;
	}

	/**
	 * Fills data with size bytes for layer specIdx. The last layer loops on the socket until size
	 * bytes arrive or a read returns a negative count, then returns the count read, which can be
	 * short or 0. Any other layer serves from its ring buffer. While that buffer holds fewer than
	 * size bytes, it appends the decoded body of the next frame from the layer below, and it
	 * returns -1 once that layer yields no frame.
	 */
	private int readChain(int specIdx, byte[] data, int size, int initialTimeoutInMillis) throws Exception
	{
		if (specIdx >= this.handlers.size() - 1)
		{
			int readBytes = 0;
			do
			{
				if (readBytes >= size)
				{
					break;
				}

				int n = this.socket.readWithTimeout(data, 0 + readBytes, size - readBytes, initialTimeoutInMillis);
				if (n < 0)
				{
					break;
				}
				readBytes += n;
			} while (true);

			return readBytes;
		}

		RingBuffer innerRingBuffer = ((RequestContext)this.handlers.get(specIdx)).getInfo();
		while (true)
		{
			if (innerRingBuffer.getCount() >= size)
			{
				return innerRingBuffer.read(data, size);
			}

			InboundPacket readPacket = readFrame(specIdx + 1, initialTimeoutInMillis);
			if (readPacket == null)
			{
				break;
			}

			if (readPacket.data != null)
			{
				innerRingBuffer.write(readPacket.data, readPacket.data.length);
			}
		}
		return -1;
	}

	/**
	 * Reads bodySize bytes in chunks of at most 8192 so the temporary buffer stays small; for
	 * example, 20000 bytes are read as 8192, 8192 and 3616. A size of 0 skips the loop and yields
	 * an empty array. Returns null when the layer below ended, and throws on a short read.
	 */
	private byte[] readBody(int specIdx, int bodySize, int initialTimeoutInMillis) throws Exception
	{
		int chunkSize = Math.min(bodySize, BODY_CHUNK_SIZE);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = bodySize;
		while (remaining > 0)
		{
			int len = Math.min(remaining, chunk.length);
			int n = readChain(specIdx, chunk, len, initialTimeoutInMillis);
			if (n < 0)
			{
				return null;
			}
			if (n < len)
			{
				throw new Exception("Failed to Read Body");
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Reads one frame from layer specIdx: a header of the codec's fixed size, then a body that the
	 * codec decrypts. Returns null when no header byte arrived or the body read got -1. Throws on
	 * a partial header, a negative body size or an allocation failure.
	 */
	private InboundPacket readFrame(int specIdx, int initialTimeoutInMillis) throws Exception {
		PacketCodec codec = ((RequestContext)this.handlers.get(specIdx)).getRequest();
		int headerSize = codec.getHeaderSize();
		byte[] headerData = new byte[headerSize];
		int readBytes = readChain(specIdx, headerData, headerData.length, initialTimeoutInMillis);

		InboundPacket result = null;

		if (readBytes > 0)
		{
			if (readBytes < headerSize)
			{
				throw new Exception("Failed to Read Header - expected: " + headerSize + " but readed " + readBytes);
			}

			ReceiveLayerProvider inboundLayer = codec.parse(headerData);
			// Only the top layer reports a parsed header, and it does so before the body is read.
			if ((this.listener != null) && (specIdx == 0) && (inboundLayer != null))
			{
				this.listener.onReceive(inboundLayer.getReceiveLayer());
			}

			int bodySize;
			byte[] bodyData;
			if (inboundLayer == null)
			{
				// When parse yields no layer, the codec reads the size from the raw header;
				// otherwise the parsed layer's getPriority value is used as the size.
				bodySize = codec.readBodySize(headerData);
			}
			else
			{
				bodySize = inboundLayer.getPriority();
			}
			if (bodySize < 0)
			{
				throw new Exception("Invalid body size(specIdx: " + specIdx + ", size: " + bodySize + ")");
			}
			try
			{
				bodyData = readBody(specIdx, bodySize, initialTimeoutInMillis);
			}
			catch (OutOfMemoryError oome)
			{
				// Requests a collection, then rethrows as an ordinary Exception carrying the layer
				// and required size, so callers handle it like any read failure.
				System.gc();
				throw new Exception("OutOfMemoryError on allocating bodyData(specIdx: " + specIdx + ", required size: " + bodySize + ")");
			}
			if (bodyData == null)
			{
				return null;
			}
			result = new InboundPacket(this, inboundLayer, codec.decrypt(bodyData));
		}
		return result;
	}

	@Override
	public final void reset()
	{
		// Empties the ring buffer of every layer so no leftover bytes are served to the next read.
		Iterator iterator = this.handlers.iterator();
		while (iterator.hasNext())
		{
			RequestContext spec = (RequestContext)iterator.next();
			spec.getInfo().clear();
		}
	}

	@Override
	public final void setSocket(IHttpSocket socket)
	{
		this.socket = socket;
	}

	@Override
	public final void setListener(ResponseListener listener)
	{
		this.listener = listener;
	}

	public final void addHandler(PacketCodec codec)
	{
		this.handlers.add(new RequestContext(this, codec));
	}

	@Override
	public final boolean readNext(int timeout)
	{
		boolean result = false;
		try
		{
			if (readPacket(timeout) != null)
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads one frame from layer 0 and clears the socket read timeout afterwards, even when no
	 * frame arrived; an exception skips the clear. The factory combines the frame's layer and
	 * decrypted data, and the result is logged at warning level and passed to onResponse before
	 * being returned.
	 */
	public final TransLayerProvider readPacket(int timeout) throws Exception
	{
		InboundPacket packet = readFrame(0, timeout);
		this.socket.clearSoTimeout();
		if (packet == null)
		{
			return null;
		}
		TransLayerProvider inboundLayer = this.decoder.create(packet.layer, packet.data);

		Log.w("RECV", inboundLayer.getLayer().toString());

		if (this.listener != null)
		{
			this.listener.onResponse(inboundLayer);
		}
		return inboundLayer;
	}
}
