/*
 * Builds display strings that list names, each followed by the name_suffix resource and joined
 * with ", ", except that a language-dependent separator from getSeparator goes before the last
 * name. The joined list and a lead label are passed to the name_list_format resource.
 * formatRecipientList can put the local user's nickname first. formatNameList uses that nickname
 * as the lead label instead.
 */
package com.callenor.sos.util;

import android.content.res.Resources;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.LocalUser;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public final class NameListFormatter {

    // 最後の名前の前に置く区切り文字列を言語に合わせて返す
    private static String getSeparator() {
        final Resources res = GlobalApplication.getGlobalApplicationContext().getResources();

        final String locale = Locale.getDefault().getLanguage();

        String nameSeparator = res.getString(R.string.me);

        // A blank resource gives no separator; otherwise, depending on the default language, it
        // gains a trailing space, gains spaces on both sides, or stays as is.
        if (StringUtils.isWhitespace(nameSeparator)) {
            nameSeparator = "";
        } else if ("".equals(locale)) {
            nameSeparator = nameSeparator + " ";
        } else if (!"".equals(locale)
                && !"".equalsIgnoreCase(locale)
                && !"".equalsIgnoreCase(locale)
                && !"".equalsIgnoreCase(locale)) {
            nameSeparator = " " + nameSeparator + " ";
        }

        return nameSeparator;
    }

    public static String formatRecipientList(final String leadName,
            final String[] names, final boolean includeSelf) {
        final Resources res = GlobalApplication.getGlobalApplicationContext().getResources();

        // 参加メンバーのリストを表すバッファ
        final StringBuilder buffer = new StringBuilder();

        // メンバーの数
        final int length = names.length;

        final String nameSeparator = getSeparator();

        final String leadLabel = leadName + res.getString(R.string.name_suffix);

        // With self and at least two other names, self is followed by ", "; with exactly one other
        // name, the separator before that name joins them.
        if (includeSelf && length > 0) {
            // リストに自分を含める
            // 参加メンバーの数が1より大きい場合は自分の名前の後に
            // 区切り文字列を付加します。それ以外は区切り文字は不要です。
            buffer.append(LocalUser.getSharedInstance().getNickName());
            buffer.append(res.getString(R.string.name_suffix));
            if (length > 1) {
                buffer.append(", ");
            }
        } else if (includeSelf && length == 0) {
            buffer.append(LocalUser.getSharedInstance().getNickName());
            buffer.append(res.getString(R.string.name_suffix));
        }

        // Example with suffix S and separator P: self plus A, B gives "MeS, AS" then P then "BS";
        // without self, A, B, C gives "AS, BS" then P then "CS"; a single name gets no separator.
        for (int i=0; i<length; i++) {
            final String name = names[i];
            if (i == length-1) {
                // 一番最後の要素ですね
                if (includeSelf) {
                    // リストに自分を含める場合は区切り文字が必要です。
                    buffer.append(nameSeparator);
                } else if (length > 1) {
                    // 区切り文字は参加メンバーが2名以上いる場合にのみ必要です。
                    buffer.append(nameSeparator);
                }
                buffer.append(name);
                buffer.append(res.getString(R.string.name_suffix));
            } else {
                buffer.append(name);
                buffer.append(res.getString(R.string.name_suffix));

                // The name before the last gets no comma because the separator is appended in its
                // place.
                if (i != length-2) {
                    buffer.append(", ");
                }
            }
        }

        return res.getString(R.string.name_list_format, leadLabel, buffer.toString());
    }

    public static String formatNameList(final String[] names) {
        final Resources res = GlobalApplication.getGlobalApplicationContext().getResources();

        final int length = names.length;

        final String commaSeparator = getSeparator();

        final String selfLabel = LocalUser.getSharedInstance().getNickName() +
                res.getString(R.string.name_suffix);

        final StringBuilder buffer = new StringBuilder();

        for (int i=0; i<length; i++) {
            final String name = names[i];
            if (i == length-1) {
                // A lone name has no separator before it; an empty array leaves the list part
                // empty.
                if (length > 1) {
                    buffer.append(commaSeparator);
                }
                buffer.append(name);
                buffer.append(res.getString(R.string.name_suffix));
            } else {
                buffer.append(name);
                buffer.append(res.getString(R.string.name_suffix));

                if (i != length-2) {
                    buffer.append(", ");
                }
            }
        }

        return res.getString(R.string.name_list_format, selfLabel, buffer.toString());
    }
}
