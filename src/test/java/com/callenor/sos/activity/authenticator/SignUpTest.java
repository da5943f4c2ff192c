/*
 * Runs a phone-number sign-up through AuthenticatorActivity's three fragments (phone number,
 * passcode and registration) against the StandInServer. It then checks the stored account and that
 * the next launch skips straight to the main tabs. step reads whichever fragment sits in the
 * fragment container and view looks up ids inside it, so the test always addresses the current
 * step. deliverPdu builds the raw SMS bytes that a received-SMS broadcast carries, which lets the
 * test exercise the app's SMS receiver.
 */
package com.callenor.sos.activity.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.TestRuns;
import com.callenor.sos.activity.SplashActivity;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.widget.EditTextWithClearButtonWidget;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Sign-up with a phone number: AuthenticatorActivity's three steps against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private StandInServer server;
    private AuthenticatorActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start(80, 9321);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signUpStoresTheAccountAndAWrongCodeIsRefused() throws Exception {
        activity = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        // The phone-number step may appear only after posted work has run, so the test waits for
        // it.
        waitFor(() -> step() instanceof VerificationPhoneFragment);
        ((EditTextWithClearButtonWidget) view(R.id.text_phone_number)).getEditText().setText("5551234567");
        ((CheckBox) view(R.id.cb_license)).setChecked(true);
        // Submitting with the licence box checked moves to the passcode step once the server has
        // answered.
        view(R.id.btn_auth_submit).performClick();
        waitFor(() -> step() instanceof VerificationAuthFragment);

        // lastPassCode is the code the server issued; the typed code is chosen to differ from it
        // whichever value it has.
        String code = server.lastPassCode;
        ((TextView) view(R.id.edit_code)).setText(code.equals("0000") ? "1111" : "0000");
        view(R.id.btn_submit).performClick();
        // Two requests, the phone number and the wrong code, must have reached the server before
        // the result is checked.
        waitFor(() -> server.requests.size() == 2);
        assertTrue(step() instanceof VerificationAuthFragment);
        // The wrong code leaves the flow on the passcode step with the phone-number stage done.
        assertEquals(AuthenticationStatus.PhoneNumberDone, LocalUser.getSharedInstance().getAuthenticationStatus());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.error_mismatch_passcode),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The mismatch dialog is closed with its positive button before the SMS part begins.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // an SMS that is not the code's message leaves the code as typed
        String typed = ((TextView) view(R.id.edit_code)).getText().toString();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {deliverPdu("15550001", "Call 555 - mom")}));
        // Three seconds of looper time let any delayed fill-in or submit run before the field is
        // compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(typed, ((TextView) view(R.id.edit_code)).getText().toString());

        // the code arrives by SMS: SmsReceiver fills it in and the screen submits it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {deliverPdu("15550000", "Certification code " + code + " - Example")}));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The matching SMS fills in the issued code and submits it, which moves the flow to the
        // registration step.
        waitFor(() -> step() instanceof VerificationRegisterFragment);
        ((TextView) view(R.id.input_lastName)).setText("Mina");
        ((TextView) view(R.id.input_firstName)).setText("mina01");
        ((TextView) view(R.id.input_password)).setText("secret1");
        ((TextView) view(R.id.input_password_2)).setText("secret1");
        view(R.id.date_picker_text).performClick();
        // After the click, the test waits until the date-picker text is no longer shown before
        // going on.
        waitFor(() -> !view(R.id.date_picker_text).isShown());
        view(R.id.female).performClick(); // a tap on the box already checked keeps female
        view(R.id.btn_auth_submit).performClick();
        // The activity finishes once the server has created the account and the phone is signed
        // in.
        waitFor(activity::isFinishing);

        StandInServer.Account account = server.findByAccount("mina01");
        assertNotNull(account);
        assertEquals("5551234567", account.phoneNumber);
        // The server stores female as "w".
        assertEquals("w", account.sex);
        LocalUser user = LocalUser.getSharedInstance();
        assertEquals(account.accountId, user.getAccountId());
        assertEquals(account.sessionId, user.getSessionId());
        assertEquals(AuthenticationStatus.AllDone, user.getAuthenticationStatus());

        // the next start goes from the launcher screen straight to the main tabs
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the screens the sign-up itself opened
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        // A signed-in phone's splash screen must start the main tabs; the two intents are compared
        // by component.
        assertEquals(MainTabFragmentActivity.getLaunchIntent(splash).getComponent(),
                shadowOf(splash).getNextStartedActivity().getComponent());
    }

    /** An SMS as the phone receives it: a GSM SMS-DELIVER PDU with a 7-bit body. */
    private static byte[] deliverPdu(String from, String body) {
        // The bytes are written in this order: a fixed header with the sender's digit count, the
        // packed digits, a fixed block ending in the body's length in characters, then the packed
        // body.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {0x00, 0x04, (byte) from.length(), (byte) 0x81}, 0, 4);
        for (int i = 0; i < from.length(); i += 2) {
            // Digits go two to a byte with the second digit in the high nibble, so "15550000"
            // starts with 0x51; an odd-length number fills its last high nibble with 0xF.
            out.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | (from.charAt(i) - '0'));
        }
        out.write(new byte[] {0x00, 0x00, 0x52, 0x21, 0x41, 0x21, 0x00, 0x00, 0x00, (byte) body.length()}, 0, 10);
        int bits = 0;
        int acc = 0;
        for (char c : body.toCharArray()) {
            // Each character's bits are ORed in above the bits still pending in acc.
            acc |= c << bits;
            // Every full byte is written from the low end and shifted out, so 8 characters make 56
            // bits and exactly 7 bytes.
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
                out.write(acc & 0xFF);
            }
        }
        // When the body's bit count is not a multiple of 8, the leftover bits go out in one last
        // byte.
        if (bits > 0) {
            out.write(acc);
        }
        return out.toByteArray();
    }

    private android.view.View view(int id) {
        // Looks only inside the current step's fragment, so the same id in another step is not
        // matched.
        return step().getView().findViewById(id);
    }

    private Fragment step() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs the main looper, its clock moving as time passes, while the requests go to the stand-in and back. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds move the looper clock by up to 10 s, so delays the screens post also run out
        // while the requests complete.
        TestRuns.waitFor(Duration.ofMillis(50), 200, condition);
    }
}
