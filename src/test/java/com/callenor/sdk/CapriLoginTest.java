/*
 * A single long test walks the flow in order against a server started before each test and stopped
 * after it: a failed login, the find-password page, a successful login with consent, then the
 * signed-in screen with a refusal. Each step waits on the latest alert dialog through waitFor;
 * logIn fills and submits the form and message() reads that dialog.
 */
package com.callenor.sdk;

import static com.callenor.sos.TestRuns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.callenor.sdk.util.CapriWebView;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.widget.EditTextWithClearButtonWidget;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * Another app asks for authorization; the SDK's screens log a stand-in account in, ask for the scopes and
 * hand the redirect URL back as the result; a wrong password gives the bad-credential error.
 */
@RunWith(RobolectricTestRunner.class)
public class CapriLoginTest {

    /** The prefix of the request's and result's extras, as the SDK's screens read and write them. */
    private static final String EXTRA = "com.kakao.sdk.talk.";

    /**
     * The test application, used to build intents, read strings and query the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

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
    public void logInConsentAndReturnTheRedirect() throws Exception {
        // The account the server will accept; its session id is also set as the local user's
        // session key, so both sides hold the same key.
        StandInServer.Account account = server.addAccount("mina01", "secret1", "1", "5551234567");
        account.sessionId = "5e55";
        LocalUser.getSharedInstance().setSessionKey(account.sessionId);
        // The request carries only the app key and the redirect URI under the EXTRA prefix, and
        // the same intent is reused later for the signed-in screen.
        Intent request = new Intent(app, CapriLoggedOutActivity.class).putExtra(EXTRA + "appKey", "app-1")
                .putExtra(EXTRA + "redirectUri", "sampleapp://oauth");
        // setup() runs create, start and resume, so the login form is showing.
        CapriLoggedOutActivity login = Robolectric.buildActivity(CapriLoggedOutActivity.class, request).setup().get();

        // a wrong password: the bad-credential error, and the form stays
        logIn(login, "mina01", "wrong1");
        // waitFor polls until the latest dialog's message equals the bad-credential text.
        waitFor(() -> message().equals(app.getString(R.string.com_kakao_sdk_errortype_badcredential)));
        // Dismissing with the positive button must leave the form open for another try.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(login.isFinishing());

        // the find-password page opens in the account web view, which closes on its close URL
        login.findViewById(R.id.kakao_forgot_password).performClick();
        // The page is started for a result, and resolving its intent checks that it targets the
        // account web view activity.
        ShadowActivity.IntentForResult page = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CapriAccountWebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(page.intent, 0).activityInfo.name);
        // A copy of the intent is passed, so changes the web activity makes to its intent do not
        // reach page.intent, which is later handed to receiveResult.
        CapriAccountWebViewActivity web = Robolectric.buildActivity(CapriAccountWebViewActivity.class, new Intent(page.intent)).setup().get();
        CapriWebView view = web.findViewById(R.id.account_webview);
        // The close URL is the return_url query value of the load_url extra; the client must
        // intercept it and finish the web activity with RESULT_OK.
        String close = Uri.parse(page.intent.getStringExtra("load_url")).getQueryParameter("return_url");
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, close));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The result is delivered to the login form by hand, and the form must still stay open
        // afterwards.
        shadowOf(login).receiveResult(page.intent, Activity.RESULT_OK, null);
        assertFalse(login.isFinishing());

        // the right password: the scopes are asked for, and the consent returns the redirect URL
        logIn(login, "mina01", "secret1");
        // The consent dialog's message starts with the scope request text and lists the account id
        // on a " - " line.
        waitFor(() -> message().startsWith(app.getString(R.string.com_kakao_sdk_scope_request_message)));
        assertTrue(message().contains(" - Account ID mina01\n"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting must finish the form with RESULT_OK and put the redirect URL in the result
        // extras.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String redirect = shadowOf(login).getResultIntent().getStringExtra(EXTRA + "redirectUrl");
        System.out.println("the caller gets: " + redirect);
        // matches covers the whole string: the redirect URI, then a code made of hex digits only,
        // and nothing after it.
        assertTrue(redirect, redirect.matches("sampleapp://oauth\\?code=[0-9a-f]+"));

        // signed in already: the scopes are asked for at once, and a refusal cancels
        LocalUser.getSharedInstance().setKakaoAccountStatus(1);
        // With the account status set just above, the same request intent is pointed at the
        // signed-in screen.
        request.setClass(app, CapriLoggedInActivity.class);
        CapriLoggedInActivity signedIn = Robolectric.buildActivity(CapriLoggedInActivity.class, request).setup().get();
        // This screen asks for the scopes without a form; the dialog must be showing and list the
        // profile scope.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message().contains(" - Profile of mina01"));
        // Refusing, then idling the main looper so queued work runs; the result must be
        // RESULT_CANCELED with no intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signedIn.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signedIn).getResultCode());
        assertNull(shadowOf(signedIn).getResultIntent());
    }

    /**
     * Sets the id and password through each widget's inner EditText and clicks login; the outcome
     * appears later as a dialog, which the caller waits for.
     */
    private static void logIn(Activity form, String id, String password) {
        ((EditTextWithClearButtonWidget) form.findViewById(R.id.kakao_idfield)).getEditText().setText(id);
        ((EditTextWithClearButtonWidget) form.findViewById(R.id.kakao_passwordfield)).getEditText().setText(password);
        form.findViewById(R.id.kakao_login_button).performClick();
    }

    /**
     * Returns the latest dialog's message, or "" before any dialog exists, so waitFor conditions
     * can call it safely from the start.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }
}
