/*
 * Contract for a keyed message body: put and get work on keys, encode turns them into bytes for
 * toBytes, and decode reads bytes back.
 */
package com.callenor.sos.net;

import java.util.Map;

/**
 * The class BsonBody supports to encode and decode BSON.
 */
public interface BsonBody {
    Object get(final String key);

    Map<?, ?> asMap();

    void put(final String key, final Object value);

    byte[] toBytes();

    void encode();

    void decode();
}
