/*
 * A character trie in which each node remembers the prefix that leads to it. A node becomes
 * terminal once insert stores a non-null description on it, and lookups walk the trie one
 * character at a time through getChild.
 */
package com.callenor.sos.util;

import java.util.HashMap;

public final class TrieNode {

    private final HashMap<Character, TrieNode> children = new HashMap<Character, TrieNode>();
    private String word;
    private String prefix;

    public TrieNode() {
        this("");
    }

    private TrieNode(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Walks or creates one child per character, then sets the description on the last node.
     * Re-inserting a word overwrites its description, and an empty word marks the head itself.
     */
    public static void insert(TrieNode head, String word, String description) {
        TrieNode crawler = head;
        for (int level = 0; level < word.length(); level++) {
            char c = word.charAt(level);

            Character cc = Character.valueOf(c);

            TrieNode nextNode = crawler.children.get(cc);
            if (nextNode == null) {
                nextNode = new TrieNode(crawler.prefix + String.valueOf(c));
                crawler.children.put(cc, nextNode);
                crawler = nextNode;
            } else {
                crawler = nextNode;
            }
        }
        crawler.word = description;
    }

    public final TrieNode getChild(char c) {
        return children.get(c);
    }

    public final boolean isTerminal() {
        return word != null;
    }

    public final String getPrefix() {
        return prefix;
    }
}
