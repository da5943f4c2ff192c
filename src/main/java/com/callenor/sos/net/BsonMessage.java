/*
 * Holds a BSON message in two forms: a BSONObject document for reading and writing keys, and the
 * raw serialized bytes. encode serializes the document into bytes. decode parses the bytes into a
 * map and merges that map into the document. The map also marks that the current bytes were
 * already decoded, so encode clears it. Call encode after put and before toBytes, because put
 * alone leaves the bytes unchanged.
 */
package com.callenor.sos.net;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ByteDumper;

import java.util.Map;

import org.bson.BSONCallback;
import org.bson.BSONObject;
import org.bson.BasicBSONCallback;
import org.bson.BasicBSONDecoder;
import org.bson.BasicBSONEncoder;
import org.bson.BasicBSONObject;
import org.bson.io.BasicOutputBuffer;

/**
 * The class BsonMessage supports to encode and decode BSON.
 *
 */
public final class BsonMessage implements BsonBody {

    /**
     * Serialized form; null until encode succeeds or the byte-array constructor supplies it.
     */
    private byte[] bytes;

    /**
     * Result of the last decode; null means the current bytes have not been decoded yet.
     */
    private Map<String, ?> map;

    private BSONObject document;

    /**
     * Creates instance of BSON message.
     */
    public BsonMessage() {
        bytes = null;
        document = new BasicBSONObject();
    }

    /**
     * Creates instance of BSON message with given byte array.
     *
     * @param buffer initialize bytes of this message.
     */
    public BsonMessage(byte[] buffer) {
        bytes = buffer;
        document = new BasicBSONObject();
        // Decoding at once fills document, so get works on a received message without a separate
        // decode call.
        decode();
    }

    @Override
    public Object get(String key) {
        return document.get(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<?, ?> asMap() {
        // Decodes lazily; with no bytes, or after a failed decode, this still returns null.
        if (map == null) {
            decode();
        }

        return map;
    }

    @Override
    public void put(String key, Object value) {
        document.put(key, value);
    }

    @Override
    public byte[] toBytes() {
        // Never returns null: a message that was never encoded yields an empty array.
        return bytes == null ? new byte[0] : bytes;
    }

    public void encode() {
        // An empty document is not encoded, so bytes keep their previous value.
        if (document == null || document.keySet().size() <= 0) {
            return;
        }

        try {
            BasicBSONEncoder encoder = new BasicBSONEncoder();
            BasicOutputBuffer byteBuf = new BasicOutputBuffer();

            encoder.set(byteBuf);
            encoder.putObject(document);
            encoder.done();

            bytes = byteBuf.toByteArray();
            map = null;
        } catch (Exception e) {
            Logger.e(LogTag.LOCO, "Failed to encode BSON", e);
        }
    }

    public void decode() {
        if (bytes == null || bytes.length <= 0)
            return;

        // A map that is already set means these bytes were parsed, so parsing again would only
        // repeat the merge.
        if (map != null)
            return;

        try {
            BSONCallback transformer = new BasicBSONCallback();

            BasicBSONDecoder bsonDecoder = new BasicBSONDecoder();
            bsonDecoder.decode(bytes, transformer);
            map = (Map<String,?>) transformer.get();
            // putAll merges into document, so keys put before decoding survive unless the bytes
            // carry the same key.
            document.putAll(map);
        } catch (Exception e) {
            Logger.e(LogTag.LOCO, "Failed to decode BSON.", e);
            Logger.w("buffer dump:" + ByteDumper.dump(bytes));
        }
    }
}
