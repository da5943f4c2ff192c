/*
 * Splits a string into chunks. At each position it prefers the longest entry from the subclass's
 * trie that ends at a word boundary or safe break, and otherwise takes one run of same-class
 * characters as plain text. The chunks are then packed into word groups. segment() drives all of
 * this through the shared position, chunk list and paren counter, and must run before groupCount,
 * firstGroup or getWordCount report anything.
 */
package com.callenor.sos.util;

import java.util.ArrayList;
import java.util.List;

public abstract class TextSegmenter {


    private String text;
    private int position;
    private int parenCounter;

    private List<WordGroup> groups;
    private List<LabeledPayload> chunks;
    private Token firstToken;

    private boolean enabled;
    private int wordCount = 0;

    public TextSegmenter(String text) {
        this.text = text;
        this.position = 0;

        // The counter starts above the fixed classes 0 to 4, so a parenthesis class never equals
        // the class of any other character.
        this.parenCounter = 10;
        this.groups = new ArrayList<WordGroup>();
        this.chunks = new ArrayList<LabeledPayload>();
        this.enabled = true;
    }

    /**
     * Follows trie children from pos and keeps the deepest terminal node whose end falls on a word
     * boundary or safe break, stopping at the first missing child. For example, with an entry ab,
     * the text abc gives null because b and c are both letters, while "ab c" returns the ab node.
     */
    private static TrieNode longestMatch(TrieNode source,
            TextSegmenter document, int pos) {

        TrieNode currentNode = source;
        int i = pos;
        TrieNode lastMatch = null;

        while (i < document.text.length()) {

            currentNode = currentNode.getChild(document.text.charAt(i++));

            if (currentNode == null) {
                break;
            }
            if (currentNode.isTerminal()) {
                if (document.isWordBoundary(i) || document.isSafeBreak(i)) {
                    lastMatch = currentNode;
                }
            }

        }
        return lastMatch;
    }

    protected abstract EmoticonSource createTrieProvider();

    private void addChunk(LabeledPayload chunk) {
        chunks.add(chunk);
    }

    /**
     * Position 0 and the end of the text always count as boundaries, because out-of-range
     * positions have class 0.
     */
    private boolean isWordBoundary(int pos) {
        return charClass(pos - 1) != charClass(pos);
    }

    /**
     * Returns true only for a symbol pair drawn from the two lists, such as - followed by >, which
     * splits two symbols that both have class 4.
     */
    private boolean isSafeBreak(int pos) {
        if (pos <= 0 || pos >= text.length()) {
            return false;
        }

        char before = text.charAt(pos - 1);
        char after = text.charAt(pos);


        boolean clause1 = false;

        switch (before) {
        case '*':
        case '/':
        case '$':
        case '\\':
        case '+':
        case '=':
        case '<':
        case '>':
        case '@':
        case '^':
        case '&':
        case '|':
        case '-':
        case '~':
        case '[':
        case ']':
        case '}':
            switch (after) {
            case '#':
            case '%':
            case '@':
            case '*':

            case '$':
            case '\\':
            case '/':

            case '<':
            case '>':
            case '=':
            case '~':
            case '^':
            case '[':
                clause1 = true;
            }
        }

        if (clause1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns 0 outside the text, 1 for whitespace, 2 for a letter, 3 for a digit and 4 for any
     * other symbol.
     */
    private int charClass(int pos) {
        if (pos < 0 || text.length() <= pos) {
            return 0;
        }

        int charClass = 0;

        char c = text.charAt(pos);

        if (Character.isWhitespace(c)) {
            charClass = 1;
        } else if (Character.isLetter(c)) {
            charClass = 2;
        } else if (Character.isDigit(c)) {
            charClass = 3;
        } else {

            boolean isParen = false;
            switch (c) {
            case '(':
            case ')':
                isParen = true;
            }

            // every parenthesis gets a class of its own, so it always ends a word
            if (isParen) {
                parenCounter++;
                charClass = parenCounter;
            } else {
                charClass = 4;
            }
        }

        return charClass;
    }

    /**
     * Appends each chunk to the last group, starting a new group when none exists or the last one
     * reports complete, then clears the first group's label.
     */
    private void flushChunks() {

        for (LabeledPayload chunk : chunks) {
            WordGroup lastGroup = null;

            if (groups.size() == 0 || lastGroup().isComplete()) {
                lastGroup = new WordGroup();
                groups.add(lastGroup);
            } else {
                lastGroup = lastGroup();
            }
            lastGroup.add(chunk);
        }

        if (groups.size() > 0) {
            groups.get(0).clearLabel();
        }
    }

    private WordGroup lastGroup() {
        return groups.get(groups.size() - 1);
    }

    /**
     * Always takes at least one character, then stops at the next class change; because the end of
     * the text is a boundary, it never runs past it. For example, "hello world" yields hello, the
     * space and world over three calls.
     */
    private void consumeWord() {
        int wordStart = position;
        do {
            char c = text.charAt(position++);
        } while (!isWordBoundary(position));

        addChunk(new TextSegment(text.substring(wordStart, position)));
    }

    public void segment() {

        // A null text leaves chunks and groups empty.
        if (text == null)
            return;

        // true right after a matched token; the next chunk may then also start at a safe break
        boolean boundary = false;

        while (position < text.length()) {

            if (!(isWordBoundary(position) || (boundary && isSafeBreak(position)))) {
                throw new AssertionError("last chunk did not end at word break");
            }


            if (enabled) {

                TrieNode match = null;

                // createTrieProvider is called again at every position.
                match = TextSegmenter.longestMatch(createTrieProvider()
                        .getSource(), this, position);

                if (match != null) {
                    boolean rejectMatch = false;
                    int currentClass = charClass(position);
                    int nextClass = charClass(position + match.getPrefix().length());

                    // A match is rejected when its first character and the character after it are
                    // both letters or digits. For example, entry ab in ab1 is rejected, and that
                    // text is then consumed as ordinary words.
                    if (currentClass == 2 || currentClass == 3) {
                        if (nextClass == 2 || nextClass == 3) {
                            rejectMatch = true;
                        }
                    }

                    if (!rejectMatch) {
                        // wordCount counts accepted dictionary tokens only, not plain-text
                        // segments.
                        wordCount++;

                        Token chunk = new Token(match.getPrefix());
                        if (firstToken == null) {
                            firstToken = chunk;
                        }
                        addChunk(chunk);
                        position += match.getPrefix().length();

                        boundary = true;
                        continue;
                    }
                }
            }

            consumeWord();

            boundary = false;
        }

        for (int chunkIndex = 0; chunkIndex < chunks.size(); chunkIndex++) {
            chunks.get(chunkIndex);
        }

        flushChunks();
    }

    public final int groupCount() {
        return groups.size();
    }

    public final WordGroup firstGroup() {
        return groups.get(0);
    }

    protected final List<LabeledPayload> getChunks() {
        return chunks;
    }

    public final int getWordCount() {
        return wordCount;
    }
}
