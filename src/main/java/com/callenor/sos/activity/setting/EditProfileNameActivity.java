/*
 * Screen for editing the user's nickname. onCreate fills the field from the inherited localUser,
 * caps input at 20 characters and keeps a counter label updated through the TextWatcher methods,
 * and getItems adds a save action whose callback holds this activity. saveName is static and takes
 * the activity: it either shows an error for blank input or passes the name to
 * DataManager.updateProfileNickname.
 */
package com.callenor.sos.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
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

import org.apache.commons.lang.StringUtils;

import unnamed.EditProfileNameEditorActionListener;
import unnamed.EditProfileNameJobExecutor;
import unnamed.EditProfileNameResultCallback;

public class EditProfileNameActivity extends BaseSettingActivity
		implements TextWatcher, TagInterface {

	private final int maxLength = 20;
	private EditTextWithClearButtonWidget editWidget;
	private TextView counterView;
	/**
	 * Looked up on the first blank save and then reused.
	 */
	private TextView errorView = null;

	public static void saveName(EditProfileNameActivity _this) {

		String name = _this.editWidget.getEditText().getText().toString();

		// StringUtils.isWhitespace is true for an empty string as well as for one made only of
		// spaces, so both show the error instead of being sent.
		if (StringUtils.isWhitespace(name)) {

			if (_this.errorView == null) {
                _this.errorView = (TextView) _this.findViewById(R.id.empty_name_textview);
			}

			_this.errorView.setText(R.string.empty_name_validation_message);
			_this.errorView.setVisibility(View.VISIBLE);

		} else {

			DataManager.updateProfileNickname(
					new EditProfileNameJobExecutor(
							HttpReqData.forDefault(), 
							_this, 
							name), 
					name);
			
		}
	}

	/**
	 * Static accessor for the inherited localUser, so code that holds only the activity can reach
	 * it.
	 */
	public static LocalUser getLocalUser(EditProfileNameActivity _this) {
		return _this.localUser;
	}

	public void afterTextChanged(Editable arg0) {
		String str = arg0.toString();
		String string = ByteDumper.truncate(str, maxLength);
		// The counter shows the label string followed by ByteDumper.truncate of the current text
		// with the 20 limit.
		counterView.setText(getString(R.string.name_text_count) + string);
	}

	@Override
	public final List getItems(List _list) {
		_list.add(new ActionItem(R.string.edit_profile_editname_save_button,
                getResources().getDrawable(R.drawable.btn_check_on_holo_dark),
				new EditProfileNameResultCallback(this)));
		return _list;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_editprofileupdate);
		showBackButton(true);

		// Find layout
        editWidget = (EditTextWithClearButtonWidget) findViewById(R.id.input_profile_name);
        counterView = (TextView) findViewById(R.id.textcount_profile_name);


		final CustomEditText editText = editWidget.getEditText();
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		// The watcher is added before setText so the filled-in nickname already triggers
		// afterTextChanged and sets the counter.
		editText.addTextChangedListener(this);

		editText.setText(localUser.getNickName());
		editText.setOnEditorActionListener(new EditProfileNameEditorActionListener(this));


		// Show keyboard
		showSoftInput(editText);
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
