/*
 * Keeps the words that count as calling the user and one regex matching any of them. refreshName
 * rebuilds the word list from LocalUser, and refreshPattern compiles the pattern from that list,
 * so it must run after refreshName to pick up new settings. Each volatile field is replaced whole,
 * so a reader sees either the old value or the new one.
 */
package com.callenor.sos.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * "Call me" words: the user's nickname and the call-me keywords set in the settings (comma
 * separated). A message that names one of them calls the user (mention sound when
 * LocalUser.isCallMeSoundAvailable()). refreshName reloads the words after the settings change,
 * refreshPattern rebuilds the matcher from them (held in pattern for the message check).
 */
public final class MentionHelper {
    private static volatile List<String> names = Collections.emptyList();
    private static volatile Pattern pattern = null;

    private MentionHelper() {
    }

    /**
     * Reads the nickname and the call-me keywords of the signed-in user.
     */
    public static void refreshName() {
        final LocalUser user = LocalUser.getSharedInstance();
        final List<String> words = new ArrayList<String>();
        addWord(words, user.getNickName());
        final String keywords = user.getCallMeKeyword();
        if (keywords != null) {
            for (String keyword : keywords.split(",")) {
                addWord(words, keyword);
            }
        }
        names = Collections.unmodifiableList(words);
    }

    /**
     * Trims each word and drops blank ones. The duplicate check is exact, so nickname " Ann " with
     * keywords "ann,,Ann" gives [Ann, ann].
     */
    private static void addWord(List<String> words, String word) {
        if (!StringUtils.isBlank(word)) {
            String trimmed = word.trim();
            if (!words.contains(trimmed)) {
                words.add(trimmed);
            }
        }
    }

    /**
     * Builds the case-insensitive matcher for the words read by refreshName; none when there are
     * no words.
     */
    public static void refreshPattern() {
        // Reads names once, so the whole loop works on a single list even if refreshName runs
        // meanwhile.
        final List<String> words = names;
        if (words.isEmpty()) {
            pattern = null;
            return;
        }
        final StringBuilder regex = new StringBuilder();
        for (String word : words) {
            if (regex.length() > 0) {
                regex.append('|');
            }
            // Pattern.quote makes each word match literally, so a keyword "a.b" does not match
            // "axb".
            regex.append(Pattern.quote(word));
        }
        pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }
}
