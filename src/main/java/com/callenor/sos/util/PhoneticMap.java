/*
 * Turns names into a full-width hiragana reading with NFKC plus a fixed katakana-to-hiragana
 * shift, then derives a one-character section symbol and a numeric type from that reading.
 * getPhoneticSymbol feeds getPhoneticType, and matchesPhonetic compares two strings after the same
 * normalization, so section headers and search read a name the same way.
 */
package com.callenor.sos.util;

import java.text.Normalizer;

/**
 * Japanese reading helpers for sorting, sectioning and searching names. Kana are sectioned by the
 * row of the syllabary they belong to (あ か さ た な は ま や ら わ), Latin letters by the letter and
 * digits under '#'. Katakana and half-width kana are read as hiragana.
 * Types: 1 = kana row, 2 = digit section '#', 3 = Latin letter, 0 = anything else.
 */
public final class PhoneticMap {
    public static final char DIGIT_SECTION = '#';

    /**
     * Each string is one syllabary row, and its first character serves as the section symbol.
     * Voiced, small and rare forms are listed under their base row.
     */
    private static final String[] ROWS = {
            "あいうえおぁぃぅぇぉゔ",
            "かきくけこがぎぐげごゕゖ",
            "さしすせそざじずぜぞ",
            "たちつてとだぢづでどっ",
            "なにぬねの",
            "はひふへほばびぶべぼぱぴぷぺぽ",
            "まみむめも",
            "やゆよゃゅょ",
            "らりるれろ",
            "わをんゎゐゑ"
    };

    private PhoneticMap() {
    }

    private static boolean isHiragana(char c) {
        return c >= '\u3041' && c <= '\u3096';
    }

    private static boolean isKatakana(char c) {
        // Katakana U+30A1..U+30F6 sits exactly 0x60 above the matching hiragana, which toPhonetic
        // relies on.
        return c >= '\u30a1' && c <= '\u30f6';
    }

    private static boolean isHalfWidthKana(char c) {
        // The half-width katakana block, voicing marks included; NFKC maps these to full-width
        // katakana.
        return c >= '\uff66' && c <= '\uff9f';
    }

    private static boolean isLatin(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /** A kana character of any width or script. */
    public static boolean isPhoneticChar(char c) {
        return isHiragana(c) || isKatakana(c) || isHalfWidthKana(c);
    }

    /** Whether every character is a half-width kana (text typed in the narrow form). */
    public static boolean isInitialsOnly(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isHalfWidthKana(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Half-width forms turned into full-width ones. */
    public static String toInitials(String text) {
        // NFKC also folds other compatibility forms, such as full-width Latin letters and digits,
        // to ASCII.
        return Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    /** Whether the text holds a katakana or half-width kana character. */
    public static boolean containsPhonetic(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                final char c = text.charAt(i);
                if (isKatakana(c) || isHalfWidthKana(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text in full-width forms with katakana read as hiragana; null gives "". */
    public static String toPhonetic(String text) {
        if (text == null) {
            return "";
        }
        // NFKC first turns half-width kana into full-width katakana, so the shift below covers
        // them too. For example, half-width カ becomes カ (U+30AB), and subtracting 0x60 gives か
        // (U+304B).
        final char[] chars = Normalizer.normalize(text, Normalizer.Form.NFKC).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (isKatakana(chars[i])) {
                chars[i] = (char) (chars[i] - 0x60);
            }
        }
        return new String(chars);
    }

    /** The section symbol of the text's first character: kana row, letter, '#' for a digit. */
    public static char getPhoneticSymbol(String text) {
        // Null or empty text falls under '#', as does text whose reading comes out empty.
        if (text == null || text.length() == 0) {
            return DIGIT_SECTION;
        }
        final String normalized = toPhonetic(text);
        if (normalized.length() == 0) {
            return DIGIT_SECTION;
        }
        final char c = normalized.charAt(0);
        // Example: "ガッコウ" reads as "がっこう", and が is in the か row, so the symbol is か.
        if (isHiragana(c)) {
            for (String row : ROWS) {
                if (row.indexOf(c) >= 0) {
                    return row.charAt(0);
                }
            }
        }
        // Digits go to '#'. Anything else, Latin letters included, is returned as it is, so 'a'
        // and 'A' give different symbols.
        if (Character.isDigit(c)) {
            return DIGIT_SECTION;
        }
        return c;
    }

    /** The type of a section symbol (see the class comment). */
    public static int getPhoneticType(char symbol) {
        // Only the ten row heads give 1, so a hiragana that is not a row head, such as き, gives 0.
        for (String row : ROWS) {
            if (row.charAt(0) == symbol) {
                return 1;
            }
        }
        if (symbol == DIGIT_SECTION) {
            return 2;
        }
        if (isLatin(symbol)) {
            return 3;
        }
        return 0;
    }

    /** The type of a section title, taken from its first character. */
    public static int getCharType(String title) {
        return title == null || title.length() == 0 ? 0 : getPhoneticType(title.charAt(0));
    }

    /** Whether the query, read as hiragana, is found in the label read the same way. */
    public static boolean matchesPhonetic(String label, String query) {
        // The test is a plain substring check after both sides are normalized and lowercased.
        // Example: label "タナカ" with query "たな" matches, and an empty query never matches.
        final String q = toPhonetic(query).toLowerCase();
        return q.length() > 0 && toPhonetic(label).toLowerCase().contains(q);
    }

    /** Whether the query is all kana. */
    public static boolean isPhoneticQuery(char[] query) {
        // Null or empty queries do not count as kana.
        if (query == null || query.length == 0) {
            return false;
        }
        for (char c : query) {
            if (!isPhoneticChar(c)) {
                return false;
            }
        }
        return true;
    }
}
