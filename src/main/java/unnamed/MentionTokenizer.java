/*
 * Tokenizer for MultiAutoCompleteTextView that treats the text from an '@' up to the next space as
 * one mention token, and appends a space when a completion is inserted.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public final class MentionTokenizer implements MultiAutoCompleteTextView.Tokenizer {
	@Override
	public final int findTokenEnd(final CharSequence text, int cursor) {
		final int length = text.length();
		for (; cursor < length; cursor++) {
			if (text.charAt(cursor) == ' ') {
				return cursor;
			}
		}
		return length;
	}

	@Override
	public final int findTokenStart(final CharSequence text, final int cursor) {
		int start = cursor;
		// Walk back to the character after the nearest '@'
		while (start > 0 && text.charAt(start - 1) != '@') {
			start--;
		}
		// The token start includes the '@'; for example, "hi @bo" with cursor 6 gives 3. The
		// backward walk does not stop at spaces, and when there is no '@' the cursor itself is
		// returned, giving an empty token.
		return start > 0 && text.charAt(start - 1) == '@' ? start - 1 : cursor;
	}

	@Override
	public final CharSequence terminateToken(final CharSequence text) {
		int length = text.length();
		while (length > 0 && text.charAt(length - 1) == ' ') {
			length--;
		}
		if (length > 0) {
			length--;
			if (text.charAt(length) == ' ') {
				return text;
			}
		}
		// The chosen text's spans are copied onto the new string so its formatting survives the
		// added space.
		if (text instanceof Spanned) {
			final SpannableString terminated = new SpannableString(text + " ");
			TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, terminated, 0);
			return terminated;
		}
		return text + " ";
	}
}
