/*
 * Keeps a chat room's extra properties as a flat set of string pairs in a JSONObject, keyed by
 * each ChatRoomProperty's value. An instance starts empty or is filled from JSON text. Properties
 * are read and written one at a time, or copied over from another instance with merge. Two
 * instances are equal when they hold the same keys with equal values, in any order.
 */
package com.callenor.sos.db.model.chatroom;

import com.callenor.sos.log.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatRoomExtras {
    private final JSONObject json;

    public ChatRoomExtras() {
        this.json = new JSONObject();
    }

    public ChatRoomExtras(String jsonText) {
        this.json = new JSONObject();
        if (jsonText != null) {
            parseJson(jsonText);
        }
    }

    /**
     * Copies each top-level key of the text, with its value read through getString; on any
     * exception it is logged and copying stops, so keys copied before the failure stay.
     */
    private void parseJson(String jsonText) {
        try {
            JSONObject source = new JSONObject(jsonText);
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                this.json.put(key, source.getString(key));
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Returns null, not an empty string, when the property's key is absent.
     */
    public final String getValue(ChatRoomProperty chatRoomProperty) {
        return this.json.optString(chatRoomProperty.getValue(), null);
    }

    /**
     * Only non-null values in the other instance overwrite this one, so properties it lacks keep
     * their current values here; keys that match no ChatRoomProperty are never copied.
     */
    public final void merge(ChatRoomExtras chatroomExtra) {
        for (ChatRoomProperty chatRoomProperty : ChatRoomProperty.values()) {
            String value = chatroomExtra.getValue(chatRoomProperty);
            if (value != null) {
                setValue(chatRoomProperty, value);
            }
        }
    }

    public final void setValue(ChatRoomProperty chatRoomProperty, String value) {
        try {
            // In org.json a null value removes the key instead of storing it.
            this.json.put(chatRoomProperty.getValue(), value);
        } catch (JSONException e) {
            Logger.w(e);
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o != null && getClass() == o.getClass()) {
            ChatRoomExtras other = (ChatRoomExtras) o;
            // Equal sizes plus every key of this side found in the other with an equal value
            // proves the two maps hold the same pairs.
            if (other.json.length() != this.json.length()) {
                result = false;
            } else {
                result = false;
                try {
                    Iterator<String> keys = this.json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!other.json.has(key) || !this.json.get(key).equals(other.json.get(key))) {
                            return false;
                        }
                    }
                    result = true;
                } catch (JSONException e) {
                    // result stays false
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        if (this.json != null) {
            Iterator<String> keys = this.json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = this.json.opt(key);
                // The sum of key-XOR-value hashes does not depend on key order, which matches
                // equals; for example key "a" (97) with value "b" (98) adds 97 ^ 98 = 3.
                hash += key.hashCode() ^ (value != null ? value.hashCode() : 0);
            }
        }
        return hash;
    }

    @Override
    public final String toString() {
        return this.json.toString();
    }
}
