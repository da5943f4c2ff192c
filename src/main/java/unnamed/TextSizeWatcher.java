/*
 * Text watcher that restyles one field as it is edited: 18sp while empty, and 20sp bold once it
 * holds text. Only onTextChanged acts here; subclasses such as ButtonStateWatcher override
 * afterTextChanged for their own checks.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import com.callenor.sdk.CapriLoggedOutActivity;

public class TextSizeWatcher implements TextWatcher {
	final CapriLoggedOutActivity activity;
	private final EditText textField;

	private TextSizeWatcher(CapriLoggedOutActivity paramCapriLoggedOutActivity, EditText paramEditText) {

		this.activity = paramCapriLoggedOutActivity;
		this.textField = paramEditText;
	}

	/**
	 * The byte argument is ignored; this public constructor only delegates to the private one.
	 */
	public TextSizeWatcher(CapriLoggedOutActivity paramCapriLoggedOutActivity, EditText paramEditText, byte unused) {
		this(paramCapriLoggedOutActivity, paramEditText);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() == 0) {
			float fontSize = 18.0F;
			this.textField.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		} else {
			float fontSize = 20.0F;
			this.textField.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			// Bold is applied on top of the field's current typeface; the empty branch above
			// changes only the size.
			Typeface myTypeface = this.textField.getTypeface();
			this.textField.setTypeface(myTypeface, Typeface.BOLD);
		}
	}
}
