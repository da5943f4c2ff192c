/*
 * Screen for sending free-text feedback of up to 100 characters. onCreate sets up an empty
 * multi-line field with a live counter, and getItems adds a send action. sendFeedback is static
 * and takes the activity: it either shows a validation message or hands the text to
 * DataManager.requestSuggest.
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
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.TagInterface;
import com.callenor.sos.widget.CustomEditText;
import com.callenor.sos.widget.EditTextWithClearButtonWidget;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import unnamed.FeedbackJobExecutor;
import unnamed.FeedbackResultCallback;

public class FeedbackActivity extends BaseSettingActivity
        implements TextWatcher, TagInterface {

    private final int maxLength = 100;
    private EditTextWithClearButtonWidget editWidget;
    private TextView counterView;

    public static void sendFeedback(FeedbackActivity _this) {

        String text = _this.editWidget.getEditText().getText().toString();

        // Empty or whitespace-only text is not sent. The validation message is written into the
        // counter view and replaces the count until the next edit rewrites it in afterTextChanged.
        if (StringUtils.isWhitespace(text)) {

            // counterView is set in onCreate, so this lookup runs only if sendFeedback is called
            // before that.
            if (_this.counterView == null) {
                _this.counterView = (TextView) _this.findViewById(R.id.textcount_profile_status_message);
            }

            _this.counterView.setText(R.string.empty_name_validation_message);
            _this.counterView.setVisibility(View.VISIBLE);

        } else {

            // The text goes only to requestSuggest; FeedbackJobExecutor is built from the default
            // request data and the activity.
            DataManager.requestSuggest(
                    new FeedbackJobExecutor(
                            HttpReqData.forDefault(),
                            _this),
                    text);

        }
    }

    public void afterTextChanged(Editable arg0) {
        String str = arg0.toString();
        String string = ByteDumper.truncate(str, maxLength);
        // Shows the label string followed by ByteDumper.truncate of the current text with the 100
        // limit.
        counterView.setText(getString(R.string.feedback_text_count) + string);
    }

    @Override
    public final List getItems(List _list) {
        _list.add(new ActionItem(R.string.edit_profile_editname_save_button,
                getResources().getDrawable(R.drawable.btn_check_on_holo_dark),
                new FeedbackResultCallback(this)));
        return _list;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        showBackButton(true);

        // Find layout
        editWidget = (EditTextWithClearButtonWidget) findViewById(R.id.input_profile_status_message);
        counterView = (TextView) findViewById(R.id.textcount_profile_status_message);


        final CustomEditText editText = editWidget.getEditText();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // No text is set afterwards, so the counter stays as the layout defines it until the first
        // edit.
        editText.addTextChangedListener(this);

        editText.setSingleLine(false);

        // Show keyboard
        showSoftInput(editText);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
