/*
 * Supplies a TrieNode; EmoticonSpannable hands its KeyIndexMap over as this type.
 */
package com.callenor.sos.util;

// 絵文字を表します
public interface EmoticonSource {
    TrieNode getSource();
}
