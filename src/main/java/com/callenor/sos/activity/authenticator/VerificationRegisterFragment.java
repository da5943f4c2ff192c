/*
 * Runs the registration form of sign-in: it collects a name, a phone field and a password twice,
 * checks them in a fixed order, and sends a registration request. A separate account check is sent
 * for the name field. Listener objects created in onCreateView call the static helpers here
 * (submitRegister, checkAccount, setAgreed and the getters). The agreement state lives in the
 * agreed field, which only those helpers change. Each request wraps a result job
 * (RegisterCompleteJob or RegisterResultJob) inside a config or notice job before handing it to
 * DataManager.
 */
package com.callenor.sos.activity.authenticator;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.widget.htc.HtcDatePickerDialog;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

import unnamed.NicknameTextWatcher;
import unnamed.RegisterCompleteJob;
import unnamed.RegisterConfigJob;
import unnamed.RegisterFemaleClickListener;
import unnamed.RegisterMaleClickListener;
import unnamed.RegisterNoticeJob;
import unnamed.RegisterResendClickListener;
import unnamed.RegisterResultJob;
import unnamed.RegisterSubmitClickListener;
import unnamed.RegisterToAuthClickListener;

public class VerificationRegisterFragment extends AuthFragment {
    /**
     * Agreement state read by submitRegister; it starts false and is changed only through
     * setAgreed.
     */
    private boolean agreed;
    private CheckBox maleBox;
    private CheckBox femaleBox;
    public TextView dateView;
    /**
     * Static, so one value is shared by every instance; it is sent as the debug_flag of each
     * registration request.
     */
    static public boolean registerFlag = false;
    /**
     * Set to today's year, month (0-based, from Calendar) and day in onCreateView.
     */
    int year;
    int month;
    int day;
    DatePickerDialog datePicker = null;
    HtcDatePickerDialog htcDatePicker = null;

    /**
     * Set true in onResume; nothing in this class sets it back to false.
     */
    public boolean resumed = false;

    public VerificationRegisterFragment() {
        agreed = false;
    }

    /**
     * Validates the form; the first failing check shows its toast and stops. Lengths are
     * inclusive: a name of 1 to 12 characters and a password of 6 to 20. For example, "abc12" (5
     * characters) shows edit_password_re. The confirmation must match the password exactly,
     * including case. Only after all checks pass and agreed is true is the request sent.
     */
    public static void submitRegister(VerificationRegisterFragment verificationRegisterFragment) {
        // The phone to register is read from the view with id input_lastName.
        String registerPhone = ((EditText) verificationRegisterFragment.getView().findViewById(R.id.input_lastName)).getText().toString();
        String firstName = ((TextView) verificationRegisterFragment.getView().findViewById(R.id.input_firstName)).getText().toString();
        String password = ((TextView) verificationRegisterFragment.getView().findViewById(R.id.input_password)).getText().toString();
        String password2 = ((TextView) verificationRegisterFragment.getView().findViewById(R.id.input_password_2)).getText().toString();
        // The birthday is the fixed string "2014-1-1", not a picked date.
        String birthday = "2014-1-1";

        if (StringUtils.isWhitespace(registerPhone)) {
            NotificationController.showToastShortMsg(R.string.register_nothing);
        } else if (StringUtils.isWhitespace(firstName)) {
            NotificationController.showToastShortMsg(R.string.register_nothing);
        } else if (StringUtils.isWhitespace(birthday)) {
            NotificationController.showToastShortMsg(R.string.register_nothing);
        } else if (StringUtils.isWhitespace(password)) {
            NotificationController.showToastShortMsg(R.string.register_nothing);
        } else if (firstName.length() < 1 || firstName.length() > 12) {
            NotificationController.showToastShortMsg(R.string.edit_username_error);
        } else if (password.length() < 6 || password.length() > 20) {
            NotificationController.showToastShortMsg(R.string.edit_password_re);
        } else if (StringUtils.isWhitespace(password2)) {
            NotificationController.showToastShortMsg(R.string.register_nothing);
        } else if (!password.equals(password2)) {
            NotificationController.showToastShortMsg(R.string.posd_error);
        } else if (!verificationRegisterFragment.agreed) {
            NotificationController.showToastShortMsg(R.string.register_agree);
        } else if (!StringUtils.isWhitespace(registerPhone)) {
            // The raw phone number stored on LocalUser is passed in the country position of
            // requestRegister, and the typed value from input_lastName is passed as mobile.
            String phone = verificationRegisterFragment.localUser.getRawPhoneNumber();
            verificationRegisterFragment.requestRegister(new RegisterCompleteJob(HttpReqData.forDefault(),verificationRegisterFragment, firstName,registerPhone), firstName, registerPhone, password, phone, birthday,
                    registerFlag);
        }
    }

    public static void setAgreed(VerificationRegisterFragment verificationRegisterFragment,boolean v) {
        verificationRegisterFragment.agreed = v;
    }

    /**
     * Wraps the caller's handler in a cached request inside a RegisterNoticeJob, which DataManager
     * receives as the callback for the account check.
     */
    private void requestCheckAccount(HttpHandler httpHandler, String account) {
        DataManager.requestCheckAccount(new RegisterNoticeJob(this, HttpReqData.forCacheWithHandler(httpHandler)), account);
    }

    /**
     * Arguments go to DataManager in the same order as received; the caller's handler is wrapped
     * in a cached request inside a RegisterConfigJob.
     */
    private void requestRegister(HttpHandler httpHandler, String whole_name, String mobile, String password, String country, String birth_day, boolean debug_flag) {
        DataManager.requestRegisterUser(new RegisterConfigJob(this, HttpReqData.forCacheWithHandler(httpHandler)), whole_name, mobile, password, country, birth_day, debug_flag);
    }

    /**
     * Checks the name typed into input_firstName; an empty or whitespace-only name sends nothing.
     */
    public static void checkAccount(VerificationRegisterFragment verificationRegisterFragment) {
        String account = ((TextView) verificationRegisterFragment.getView().findViewById(R.id.input_firstName)).getText().toString();
        if (!StringUtils.isWhitespace(account)) {
            verificationRegisterFragment.requestCheckAccount(new RegisterResultJob(HttpReqData.forDefault(),verificationRegisterFragment), account);
        }
    }

    public static LocalUser getLocalUser(VerificationRegisterFragment fragment) {
        return fragment.localUser;
    }

    public static CheckBox getMaleBox(VerificationRegisterFragment fragment) {
        return fragment.maleBox;
    }

    public static CheckBox getFemaleBox(VerificationRegisterFragment fragment) {
        return fragment.femaleBox;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the registration layout, records today's date and attaches every listener. The
     * female box is checked by default, and the male and female boxes each have their own
     * listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity.setTitle(activity.getString(R.string.verify_register));
        View view = inflater.inflate(R.layout.auth_register, null);
        Button submitButton = (Button) view.findViewById(R.id.btn_auth_submit);
        submitButton.setOnClickListener(new RegisterSubmitClickListener(this));

        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        maleBox = ((CheckBox) view.findViewById(R.id.male));
        maleBox.setOnClickListener(new RegisterMaleClickListener(this));
        femaleBox = ((CheckBox) view.findViewById(R.id.female));
        femaleBox.setOnClickListener(new RegisterFemaleClickListener(this));
        femaleBox.setChecked(true);

        ((Button) view.findViewById(R.id.btn_register_to_auth)).setOnClickListener(new RegisterToAuthClickListener(this));
        dateView = (TextView) view.findViewById(R.id.date_picker_text);

        // Tapping the date text triggers RegisterResendClickListener.
        dateView.setOnClickListener(new RegisterResendClickListener(this));

        ((EditText) view.findViewById(R.id.input_firstName)).addTextChangedListener(new NicknameTextWatcher(this));
        
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

}
