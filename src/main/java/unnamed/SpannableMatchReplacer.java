/*
 * Replaces every match of a regex in a CharSequence with a given replacement, building the result
 * in a SpannableStringBuilder so spans in the source and the replacement are kept.
 */
package unnamed;

import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.regex.Matcher;

public final class SpannableMatchReplacer {

    private final CharSequence source;
    private final Matcher matcher;
    private final CharSequence replacement;
    private final boolean isSpannable;

    private int position;

    private SpannableMatchReplacer(CharSequence paramCharSequence, Matcher paramMatcher,
            CharSequence paramCharSequence1) {
        this.source = paramCharSequence;
        this.replacement = paramCharSequence1;
        this.matcher = paramMatcher;
        this.position = 0;
        this.isSpannable = (paramCharSequence1 instanceof Spannable);
    }

    /**
     * The matcher must be fresh and built over paramCharSequence1, since its start and end offsets
     * index into that text; for example source "a-b", pattern "-" and replacement "+" give "a+b".
     */
    public static CharSequence replace(CharSequence paramCharSequence1, Matcher paramMatcher,
            CharSequence paramCharSequence2) {
        SpannableMatchReplacer spannableMatchReplacer = new SpannableMatchReplacer(paramCharSequence1, paramMatcher,
                paramCharSequence2);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        while (spannableMatchReplacer.matcher.find()) {
            spannableStringBuilder.append(spannableMatchReplacer.source.subSequence(spannableMatchReplacer.position,
                    spannableMatchReplacer.matcher.start()));
            CharSequence charSequence;
            if (spannableMatchReplacer.isSpannable) {
                charSequence = spannableMatchReplacer.replacement;
                // A Spannable replacement is copied through a Parcel on each match so every
                // inserted copy has its own span objects, since setting one span object again
                // moves it instead of duplicating it; only spans that TextUtils can parcel survive
                // the copy.
                Parcel parcel = Parcel.obtain();
                TextUtils.writeToParcel(charSequence, parcel, 0);
                parcel.setDataPosition(0);
                charSequence = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
            } else {
                charSequence = spannableMatchReplacer.replacement;
            }
            spannableStringBuilder.append(charSequence);
            spannableMatchReplacer.position = spannableMatchReplacer.matcher.end();
        }
        // Appends the text after the last match, or the whole source when nothing matched.
        spannableStringBuilder.append(spannableMatchReplacer.source
                .subSequence(spannableMatchReplacer.position, spannableMatchReplacer.source.length()));
        return spannableStringBuilder;
    }
}
