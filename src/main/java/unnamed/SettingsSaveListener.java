/*
 * Dialog button listener that stores the mention keyword text and the sound checkbox state on the
 * shared LocalUser, then refreshes MentionHelper's name and after that its pattern.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.MentionHelper;

public final class SettingsSaveListener implements DialogInterface.OnClickListener {
	final EditText nameInput;
	final CheckBox checkBox;

	public SettingsSaveListener(final EditText nameInput, final CheckBox checkBox) {
		this.nameInput = nameInput;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		String cb = this.nameInput.getText().toString();
		LocalUser.getSharedInstance().setCallMeKeyword(cb);
		LocalUser.getSharedInstance().setCallMeSoundAvailable(this.checkBox.isChecked());
		MentionHelper.refreshName();
		MentionHelper.refreshPattern();
	}
}
