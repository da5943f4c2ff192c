/*
 * Screen for editing the user's status message, built like the nickname editor: a field filled
 * from the inherited localUser and limited to 60 characters, a counter refreshed on each edit, and
 * a save action added in getItems. saveStatus reads the field and passes it, with an
 * EditProfileStatusJobExecutor, to DataManager.updateStatusMessage.
 */
package com.callenor.sos.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.TagInterface;
import com.callenor.sos.widget.CustomEditText;
import com.callenor.sos.widget.EditTextWithClearButtonWidget;

import java.util.List;

import unnamed.EditProfileStatusJobExecutor;
import unnamed.EditProfileStatusResultCallback;

public class EditProfileStatusMessageActivity extends BaseSettingActivity implements TextWatcher, TagInterface {

    private EditTextWithClearButtonWidget editWidget;
    private TextView counterView;
    private final int maxLength = 60;

    public static void saveStatus(EditProfileStatusMessageActivity _this) {

        // There is no emptiness check here: any text, including an empty string, is sent.
        String status = _this.editWidget.getEditText().getText().toString();

        DataManager.updateStatusMessage(
                new EditProfileStatusJobExecutor(
                        HttpReqData.forDefault(),
                        _this,
                        status),
                status);
    }

    /**
     * Static accessor for the inherited localUser, for code that holds only this activity.
     */
    public static LocalUser getLocalUser(EditProfileStatusMessageActivity _this) {
        return _this.localUser;
    }

    public void afterTextChanged(Editable arg0) {
        String str = arg0.toString();
        String string = ByteDumper.truncate(str, maxLength);
        // The counter text is the label string followed by ByteDumper.truncate of the current text
        // with the 60 limit.
        counterView.setText(getString(R.string.status_message_text_count) + string);
    }

    @Override
    public final List getItems(List _list) {
        // Uses the nickname screen's save button label and check icon.
        _list.add(new ActionItem(R.string.edit_profile_editname_save_button,
                getResources().getDrawable(R.drawable.btn_check_on_holo_dark),
                new EditProfileStatusResultCallback(this)));
        return _list;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editprofilestatusmessage);
        showBackButton(true);

        // Find layout
        editWidget = (EditTextWithClearButtonWidget) findViewById(R.id.input_profile_status_message);
        counterView = (TextView) findViewById(R.id.textcount_profile_status_message);


        final CustomEditText editText = editWidget.getEditText();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Registered before setText so the filled-in status message updates the counter at once.
        editText.addTextChangedListener(this);

        editText.setText(localUser.getStatusMessage());

        // Allows line breaks and shows up to six lines; the 60-character filter still bounds the
        // total length.
        editText.setSingleLine(false);
        editText.setMaxLines(6);

        // Show keyboard
        showSoftInput(editText);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
