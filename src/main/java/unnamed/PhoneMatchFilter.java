/*
 * Linkify phone-number match filter that puts one extra rejection rule in front of
 * Linkify.sPhoneNumberMatchFilter, which decides every other match.
 */
package unnamed;

import android.text.util.Linkify;

import org.apache.commons.lang3.StringUtils;

public final class PhoneMatchFilter implements Linkify.MatchFilter {

    @Override
    public final boolean acceptMatch(CharSequence paramCharSequence, int paramInt1, int paramInt2) {
        // The matched text runs from paramInt1 up to paramInt2; for example "20123456" is
        // rejected, while "01012345" goes to the default filter.
        CharSequence localCharSequence = paramCharSequence.subSequence(paramInt1, paramInt2);
        // eight-character matches starting with "20" are never linked as phone numbers
        return StringUtils.isNotEmpty(localCharSequence) && localCharSequence.length() == 8
                && localCharSequence.toString().startsWith("20") ? false
                : Linkify.sPhoneNumberMatchFilter.acceptMatch(paramCharSequence, paramInt1, paramInt2);
    }
}
