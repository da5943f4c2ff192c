/*
 * Opens the web-page screens and the feedback screen against the StandInServer, then checks the
 * URL each loads, the data it shows and the report the server receives. signedIn registers one
 * account and stores only its id and session in LocalUser, which is all these screens read, and
 * each test builds its activities fresh. The imported waitFor polls the main looper with its clock
 * still, so the screens' network calls finish on their own threads while due looper work runs.
 */
package com.callenor.sos.activity;

import static com.callenor.sos.TestRuns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.authenticator.TermsServiceActivity;
import com.callenor.sos.activity.event.EventActivity;
import com.callenor.sos.activity.setting.FeedbackActivity;
import com.callenor.sos.activity.setting.NoticeActivity;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.widget.EditTextWithClearButtonWidget;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The notice, terms, event and delegate web pages and the feedback screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private StandInServer server;
    private StandInServer.Account account;

    @Before
    public void signedIn() throws Exception {
        server = new StandInServer();
        server.start(80, 9321);
        // The account is filled in by hand with a fixed session, so the expected event-page
        // fragment can name that session.
        account = new StandInServer.Account();
        account.accountId = 1001;
        account.sessionId = "session-1001";
        server.accounts.put(account.accountId, account);
        // Only the id and the session are set, with no authentication status, and that is enough
        // for the pages and the feedback request.
        LocalUser.getSharedInstance().setAccountId(account.accountId);
        LocalUser.getSharedInstance().setSessionId(account.sessionId);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pagesLoadAndFeedbackReachesTheServer() throws Exception {
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // The notice URL must carry the account id from LocalUser, the phone type and the
        // language.
        assertEquals("https://www.notices.example/api/notice?accountId=1001&phonetype=a&lang=en",
                shadowOf(notice.webView).getLastLoadedUrl());
        TermsServiceActivity terms = Robolectric.buildActivity(TermsServiceActivity.class).setup().get();
        assertEquals("http://www.service-host.example/api/policy?phonetype=a&lang=en",
                shadowOf(terms.webView).getLastLoadedUrl());
        // the event page gets the session in its fragment (MorePerferences' "lucky_auction" intent)
        EventActivity event = Robolectric.buildActivity(EventActivity.class,
                new Intent().setData(Uri.parse(Actions.getLuckyAuctionUrl()))).setup().get();
        assertTrue(shadowOf(event.webView).getLastLoadedUrl(),
                shadowOf(event.webView).getLastLoadedUrl().startsWith(Actions.getLuckyAuctionUrl() + "#?&session_info=session-1001"));
        // the delegate screen fetches its page itself and shows what the server sent
        SimpleWebDelegateActivity delegate = Robolectric.buildActivity(SimpleWebDelegateActivity.class, new Intent()
                .putExtra("EXTRA_URL", "http://www.service-host.example/api/policy?phonetype=a&lang=ko")).setup().get();
        // The delegate loads its page as data rather than by URL, so the test waits for loaded
        // data to appear.
        waitFor(() -> shadowOf(delegate.webView).getLastLoadDataWithBaseURL() != null);
        // The data must reflect the ko language of the requested URL, which ties what is shown to
        // that very request.
        assertTrue(shadowOf(delegate.webView).getLastLoadDataWithBaseURL().data.contains("lang=ko"));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditTextWithClearButtonWidget) feedback.findViewById(R.id.input_profile_status_message)).getEditText()
                .setText("The map is slow");
        save(feedback).performClick();
        // Finishing ends the wait; the result code and the report the server stored are checked
        // after it.
        waitFor(feedback::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        assertEquals(1, server.reports.size());
        assertEquals("The map is slow", server.reports.get(0).get("content"));
        // The server's report holds its fields as strings, so the account id is compared as
        // "1001".
        assertEquals("1001", server.reports.get(0).get("accountId"));
        assertEquals("a", server.reports.get(0).get("phone_type"));
    }

    @Test
    public void blankFeedbackIsNotSentAndLongFeedbackIsCut() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView text = ((EditTextWithClearButtonWidget) feedback.findViewById(R.id.input_profile_status_message)).getEditText();
        // Text made only of spaces counts as blank.
        text.setText("   ");
        save(feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The blank input is refused in place: the validation message replaces the character count
        // under the field.
        assertEquals(feedback.getString(R.string.empty_name_validation_message),
                ((TextView) feedback.findViewById(R.id.textcount_profile_status_message)).getText().toString());
        // The screen stays open and no request of any kind has reached the server.
        assertTrue(!feedback.isFinishing() && server.requests.isEmpty());

        StringBuilder longText = new StringBuilder();
        // Fifteen blocks of ten digits make 150 characters, of which the report keeps only the
        // first 100.
        for (int i = 0; i < 15; i++) {
            longText.append("0123456789");
        }
        text.setText(longText);
        save(feedback).performClick();
        waitFor(feedback::isFinishing);
        // The blank attempt sent nothing, so this report is the only one and sits at index 0.
        assertEquals(longText.substring(0, 100), server.reports.get(0).get("content"));
    }

    @Test
    public void aPageThatFailsShowsTheError() throws Exception {
        SimpleWebDelegateActivity delegate = Robolectric.buildActivity(SimpleWebDelegateActivity.class, new Intent()
                .putExtra("EXTRA_URL", "http://www.service-host.example/api/missing")).setup().get();
        // A request for an unknown path fails, and the screen reports that failure in an alert
        // dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith(delegate.getString(R.string.error_message_for_unknown_error)));
        // Nothing is loaded into the web view when the fetch fails.
        assertEquals(null, shadowOf(delegate.webView).getLastLoadDataWithBaseURL());
    }

    /** The title bar's save button (FeedbackActivity.getItems). */
    private static View save(Activity activity) {
        ArrayList<View> found = new ArrayList<View>();
        // With FIND_VIEWS_WITH_CONTENT_DESCRIPTION the button is matched by its content
        // description equal to the save label, not by any text it shows.
        activity.getWindow().getDecorView().findViewsWithText(found,
                activity.getString(R.string.edit_profile_editname_save_button), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one match is required, so a second view with the same description fails the test
        // here.
        assertEquals(1, found.size());
        return found.get(0);
    }
}
