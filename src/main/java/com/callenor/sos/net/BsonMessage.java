package com.callenor.sos.net;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ByteDumper;

import java.util.Map;

import org.bson.BSONObject;
import org.bson.BasicBSONDecoder;
import org.bson.bbqzplvtdp;
import org.bson.egn;
import org.bson.gga.gga;
import org.bson.jnc;
import org.bson.tny;

/**
 * The class BsonMessage supports to encode and decode BSON.
 *
 */
public final class BsonMessage implements BsonBody {

    private byte[] bytes;

    private Map<String, ?> map;

    private tny document;

    /**
     * Creates instance of BSON message.
     */
    public BsonMessage() {
        bytes = null;
        document = new bbqzplvtdp();
    }

    /**
     * Creates instance of BSON message with given byte array.
     *
     * @param buffer initialize bytes of this message.
     */
    public BsonMessage(byte[] buffer) {
        bytes = buffer;
    }

    @Override
    public Object get(String key) {
        return document.a(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<?, ?> asMap() {
        if (map == null) {
            decode();
        }

        return map;
    }

    @Override
    public void put(String key, Object value) {
        document.a(key, value);
    }

    @Override
    public byte[] toBytes() {
        return bytes == null ? new byte[0] : bytes;
    }

    public void encode() {
        if (document == null || document.keySet().size() <= 0) {
            return;
        }

        try {
            egn encoder = new egn();
            gga byteBuf = new gga();

            encoder.a(byteBuf);
            encoder.a(document);
            encoder.a();

            bytes = byteBuf.d();
            map = null;
        } catch (Exception e) {
            Logger.e(LogTag.LOCO, "Failed to encode BSON", e);
        }
    }

    public void decode() {
        if (bytes == null || bytes.length <= 0)
            return;

        if (map != null)
            return;

        try {
            jnc transformer = new BSONObject();

            BasicBSONDecoder bsonDecoder = new BasicBSONDecoder();
            bsonDecoder.a(bytes, transformer);
            map = (Map<String,?>) transformer.e();
        } catch (Exception e) {
            Logger.e(LogTag.LOCO, "Failed to decode BSON.", e);
            Logger.w("buffer dump:" + ByteDumper.dump(bytes));
        }
    }
}
