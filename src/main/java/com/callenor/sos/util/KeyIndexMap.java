/*
 * Builds a trie of keywords for prefix search alongside a hash map from each keyword to its int
 * value. indexOf reads the map and getSource hands the trie root to the segmenter.
 */
package com.callenor.sos.util;

import java.util.HashMap;

/**
 * Maps keywords to values (names[i] to values[i]) and keeps the keywords in a trie for the
 * segmenter's longest-match search.
 */
public final class KeyIndexMap implements EmoticonSource {
    private final TrieNode root = new TrieNode();
    private final HashMap<String, Integer> values = new HashMap<String, Integer>();

    public KeyIndexMap(String[] names, int[] values) {
        // Pairs beyond the shorter array are ignored, and null or empty names are skipped.
        for (int i = 0; i < names.length && i < values.length; i++) {
            if (names[i] == null || names[i].length() == 0) {
                continue;
            }
            TrieNode.insert(root, names[i], names[i]);
            // For duplicate names the first value wins: names {"a", "a"} with values {3, 7} map
            // "a" to 3.
            if (!this.values.containsKey(names[i])) {
                this.values.put(names[i], values[i]);
            }
        }
    }

    /** The value of the keyword, or -1 when it is not known. */
    public int indexOf(String name) {
        final Integer value = name == null ? null : values.get(name);
        return value == null ? -1 : value.intValue();
    }

    @Override
    public TrieNode getSource() {
        return root;
    }
}
