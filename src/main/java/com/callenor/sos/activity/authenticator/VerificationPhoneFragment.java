/*
 * Runs the phone-number step of sign-in: it picks a country (defaulting from the SIM country or
 * device region, falling back to "CN"), lets the user type a number, and on submit asks the server
 * for a verification SMS. onCreateView wires the widgets to listener objects, which call back into
 * the static helpers here (prefillPhone, submitPhone and the getters) because they hold only a
 * fragment reference. The field countryItem is shared state: it is set at view creation or by the
 * country picker result and read on every submit. submitPhone normalises the input, records on
 * LocalUser whether the number was edited, then requestVerificationSms stores the country on
 * LocalUser and sends the request.
 */
package com.callenor.sos.activity.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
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
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.util.CountryCodeException;
import com.callenor.sos.util.CountryCodeItem;
import com.callenor.sos.util.CountryCodeList;
import com.callenor.sos.util.NotificationController;
import com.callenor.sos.widget.EditTextWithClearButtonWidget;

import org.apache.commons.lang.StringUtils;

import unnamed.CountryCodeClickListener;
import unnamed.PhoneConfigJob;
import unnamed.PhoneEditorActionListener;
import unnamed.PhoneFocusRunnable;
import unnamed.PhoneStepCallback;
import unnamed.PhoneSubmitClickListener;
import unnamed.PhoneToLoginClickListener;
import unnamed.PhoneVerifyJob;
import unnamed.TermsClickListener;

public class VerificationPhoneFragment extends AuthFragment {

    /**
     * Inner EditText of the phone widget, captured in onCreateView so the static helpers can read
     * or prefill it.
     */
    private EditText phoneInput;
    /**
     * Digits-only number read from the device by prefillPhone; submitPhone compares it with the
     * typed text to decide the dirtied flag.
     */
    private String phoneNumber;
    /**
     * Shows countryItem.dialCode despite its name; it is refreshed together with countryCodeView
     * whenever countryItem changes and in onResume.
     */
    private TextView countryNameView;
    private TextView countryCodeView;
    /**
     * Currently selected country; must be non-null before submitPhone or onResume run, as both
     * dereference it.
     */
    private CountryCodeItem countryItem;
    private CheckBox agreeCheckBox;
    /**
     * Raw text of the phone field as captured at the last submit, before any digit stripping.
     */
    private String inputPhone;

    /**
     * Prefills the phone field from the device number. A blank device number sets the dirtied flag
     * to 2, which submitPhone then leaves untouched. Otherwise every non-digit is removed (for
     * example "+86 138-0000" becomes "861380000"), and the cursor is placed after the last digit.
     */
    public static void prefillPhone(VerificationPhoneFragment verificationPhoneFragment) {
        String phone = HwManager.getInstance().getPhoneNumber();
        if (StringUtils.isBlank(phone)) {
            verificationPhoneFragment.localUser.setDirtiedPhoneNumber(2);
        } else {
            verificationPhoneFragment.phoneNumber = phone.replaceAll("[^0-9]", "");
            if (StringUtils.isNotEmpty(verificationPhoneFragment.phoneNumber)) {
                verificationPhoneFragment.phoneInput.setText(verificationPhoneFragment.phoneNumber);
                verificationPhoneFragment.phoneInput.setSelection(verificationPhoneFragment.phoneNumber.length());
            }
        }
    }

    /**
     * Validates and sends the phone number. If no digits remain after stripping, it returns
     * silently with no toast; if the agreement box is unchecked, it only shows a toast. Otherwise
     * it updates the dirtied flag and starts the SMS request with a PhoneVerifyJob as handler.
     */
    public static void submitPhone(VerificationPhoneFragment verificationPhoneFragment) {
        verificationPhoneFragment.inputPhone = ((EditTextWithClearButtonWidget) verificationPhoneFragment.getView().findViewById(R.id.text_phone_number)).getEditText()
                .getText().toString();
        // Prefers the localised country name and falls back to the plain name when localName is
        // empty or only whitespace.
        String countryName = StringUtils.isWhitespace(verificationPhoneFragment.countryItem.localName) ? verificationPhoneFragment.countryItem.countryName
                : verificationPhoneFragment.countryItem.localName;
        // Only the digits of isoCode are kept and sent as the country code.
        String countryCode = verificationPhoneFragment.countryItem.isoCode.replaceAll("[^0-9]", "");
        String phone = verificationPhoneFragment.inputPhone.replaceAll("[^0-9]", "");
        // Strips a country prefix typed into the number. For example, if displayCode is "86" and
        // the helper reports "86" as the prefix of "8613800000000", two characters are cut,
        // leaving "13800000000".
        if (verificationPhoneFragment.countryItem.displayCode.equals(CountryCodeList.getCountryPrefix(phone, verificationPhoneFragment.countryItem))) {
            phone = phone.substring(verificationPhoneFragment.countryItem.displayCode.length());
        }
        if (!StringUtils.isWhitespace(phone)) {
            if (!verificationPhoneFragment.agreeCheckBox.isChecked()) {
                NotificationController.showToastShortMsg(R.string.msg_agree);
            } else {
                // Flag 2 means no device number was found, so it is kept; otherwise the flag
                // becomes 0 when the typed text equals the prefilled digits and 1 when it differs.
                if (verificationPhoneFragment.localUser.getDirtiedPhoneNumber() != 2) {
                    if (StringUtils.equals(verificationPhoneFragment.phoneNumber, verificationPhoneFragment.inputPhone)) {
                        verificationPhoneFragment.localUser.setDirtiedPhoneNumber(0);
                    } else {
                        verificationPhoneFragment.localUser.setDirtiedPhoneNumber(1);
                    }
                }
                // needPass is always false from this path; the digit-only, prefix-stripped number
                // is what gets sent.
                verificationPhoneFragment.requestVerificationSms(new PhoneVerifyJob(HttpReqData.forDefault(), verificationPhoneFragment, countryCode, phone),
                        phone, countryName, countryCode, false);
            }
        }
    }

    /**
     * Static accessors give the listener classes access to protected or private state of a given
     * fragment instance.
     */
    public static LocalUser getLocalUser(VerificationPhoneFragment fragment) {
        return fragment.localUser;
    }

    public static FragmentActivity getFragmentActivity(VerificationPhoneFragment fragment) {
        return fragment.activity;
    }

    public static TextView getCountryNameView(VerificationPhoneFragment fragment) {
        return fragment.countryNameView;
    }

    public static EditText getPhoneInput(VerificationPhoneFragment fragment) {
        return fragment.phoneInput;
    }

    /**
     * Handles the country picker result (request code 100). On RESULT_OK with a "country" extra,
     * it replaces countryItem, refreshes both labels and empties the phone field. A lookup failure
     * is logged and keeps the previous country.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 100:
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("country")) {
                    try {
                        countryItem = CountryCodeList.getCountryItem(data.getStringExtra("country"));
                        countryNameView.setText(countryItem.dialCode);
                        countryCodeView.setText(countryItem.isoCode);
                        phoneInput.setText("");
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            }
            return;
        default:
            return;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Handler binds to the calling thread's looper, so PhoneStepCallback runs on the UI
        // thread about 100 ms after the activity is created.
        new Handler().postDelayed(new PhoneStepCallback(this, this), 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the phone layout, resolves the starting country and attaches every listener.
     * phoneInput and agreeCheckBox must be assigned here before any listener can fire, since
     * submitPhone reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity.setTitle(activity.getString(R.string.verify_phtitle));
        View view = inflater.inflate(R.layout.auth_phone, null);

        Button submitButton = (Button) view.findViewById(R.id.btn_auth_submit);
        EditTextWithClearButtonWidget phoneWidget = (EditTextWithClearButtonWidget) view.findViewById(R.id.text_phone_number);
        phoneInput = phoneWidget.getEditText();
        agreeCheckBox = (CheckBox) view.findViewById(R.id.cb_license);
        // Lets the phone widget know which button submits, so the widget can act on it.
        phoneWidget.setSubmitButton(submitButton);

        View countryCodeLayout = view.findViewById(R.id.layout_country_code);
        countryNameView = (TextView) view.findViewById(R.id.edit_country_name);
        countryCodeView = (TextView) view.findViewById(R.id.edit_country_code);
        // A phone input type brings up the numeric dial-style keyboard.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        try {
            // "CN" is loaded first so countryItem already holds a value if the SIM/region lookup
            // on the next line throws.
            countryItem = CountryCodeList.getCountryItem("CN");
            // The SIM country is used unless it is empty or whitespace, in which case the device
            // region is used instead.
            countryItem = CountryCodeList.getCountryItem(StringUtils.isWhitespace(HwManager.getInstance().getSimCountry()) ? HwManager.getInstance()
                    .getDeviceRegion() : HwManager.getInstance().getSimCountry());
        } catch (CountryCodeException e1) {
            Logger.e(e1);
            // If the SIM/region lookup fails, the code retries with "CN" as a last resort and logs
            // any second failure too.
            try {
                countryItem = CountryCodeList.getCountryItem("CN");
            } catch (CountryCodeException e) {
                Logger.e(e);
            }
        }

        countryNameView.setText(countryItem.dialCode);
        countryCodeView.setText(countryItem.isoCode);
        countryCodeLayout.setOnClickListener(new CountryCodeClickListener(this));
        submitButton.setOnClickListener(new PhoneSubmitClickListener(this));
        ((Button) view.findViewById(R.id.btn_auth_login)).setOnClickListener(new PhoneToLoginClickListener(this));
        phoneInput.setOnEditorActionListener(new PhoneEditorActionListener(this));

        TextView termsText;
        // Korean UI language shows a separate terms view; every other language uses the default
        // one. Only the chosen view gets the border, colour and click listener.
        if ("ko".equalsIgnoreCase(HwManager.getInstance().getLanguage())) {
            termsText = (TextView) view.findViewById(R.id.btn_terms_ko);
        } else {
            termsText = (TextView) view.findViewById(R.id.btn_terms);
        }

        termsText.setBackgroundResource(R.drawable.blue_shallow_border);
        // Opaque ARGB colour: alpha 0xFF followed by RGB 023677.
        termsText.setTextColor(0xFF023677);
        termsText.setOnClickListener(new TermsClickListener(this));
        return view;
    }

    /**
     * Re-applies the country labels each time the fragment resumes, then requests focus handling
     * on the phone field via a runnable posted about 100 ms later on the root view.
     */
    @Override
    public void onResume() {
        super.onResume();
        countryNameView.setText(countryItem.dialCode);
        countryCodeView.setText(countryItem.isoCode);
        getView().postDelayed(new PhoneFocusRunnable(this), 100);
    }

    /**
     * Stores the chosen country on LocalUser and then issues the SMS request. The new values are
     * written between clearPreferences and resetPreferences, so they are set after the stored
     * preferences are cleared. The caller's handler is wrapped in a cached request and passed to
     * PhoneConfigJob, which DataManager receives as the callback.
     */
    private void requestVerificationSms(HttpHandler httpHandler, String inputPhone, String countryLocalName, String countryCode, boolean needPass) {
        localUser.clearPreferences();
        localUser.setCustomCountry(countryLocalName);
        // The first search key of the selected country is stored as the contact country, so
        // searchKeys must have at least one entry.
        localUser.setContactCountry(countryItem.searchKeys[0]);
        localUser.setCountryCode(countryCode);
        localUser.resetPreferences();
        DataManager.requestVerificationSMS2(new PhoneConfigJob(this, HttpReqData.forCacheWithHandler(httpHandler)), inputPhone, needPass);
    }

    public static VerificationPhoneFragment newInstance() {
        return new VerificationPhoneFragment();
    }

}
