/*
 * Logs in to an account that already exists on the StandInServer through LoginActivity, first with
 * a wrong password and then with the right one. The wait helper moves the looper's clock 50 ms per
 * round, so delayed looper work also runs while each request travels to the server and back.
 */
package com.callenor.sos.activity.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.TestRuns;
import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.manager.LocalUser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Log-in with an existing account: LoginActivity against the stand-in server, over https. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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
    public void logsInWithThePasswordAndRefusesAWrongOne() throws Exception {
        // addAccount registers the account together with its password, so the server decides which
        // password is right.
        StandInServer.Account account = server.addAccount("jun02", "secret2", "1", "5559876543");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_edit)).setText("jun02");
        ((TextView) login.findViewById(R.id.password_edit)).setText("wrong");
        login.findViewById(R.id.btn_login_auth).performClick();
        // The wrong password is rejected with the invalid-password toast.
        waitFor(() -> ShadowToast.showedToast(login.getString(R.string.error_invalid_password)));
        // A refused log-in must not leave the phone signed in.
        assertNotEquals(AuthenticationStatus.AllDone, LocalUser.getSharedInstance().getAuthenticationStatus());

        ((TextView) login.findViewById(R.id.password_edit)).setText("secret2");
        login.findViewById(R.id.btn_login_auth).performClick();
        // The activity finishes once the right password is accepted; the stored account id and
        // session must then be the ones the server holds.
        waitFor(login::isFinishing);
        LocalUser user = LocalUser.getSharedInstance();
        assertEquals(account.accountId, user.getAccountId());
        assertEquals(account.sessionId, user.getSessionId());
        assertEquals(AuthenticationStatus.AllDone, user.getAuthenticationStatus());
    }

    /** Runs the main looper, its clock moving as time passes, while the requests go to the stand-in and back. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds move the looper clock by up to 10 s and take about 10 s of real time.
        TestRuns.waitFor(Duration.ofMillis(50), 200, condition);
    }
}
