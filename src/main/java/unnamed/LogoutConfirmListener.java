/*
 * Logs the user out after confirmation. It clears or resets the account fields stored in
 * LocalUser, stops the messenger service, posts the application-termination notification and
 * clears message notifications. Then it brings TaskRootActivity to the front and finishes the
 * profile screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.callenor.sos.activity.TaskRootActivity;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.AuthenticationStatus;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.NotificationController;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutClickListener listener;

    LogoutConfirmListener(LogoutClickListener logoutclicklistener) {
        listener = logoutclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // reset the stored account state before returning to the start screen
        LocalUser.getSharedInstance().clearPreferences();
        // Reads the current session key and phone number before the lines below set them to null;
        // moving this later would store null as the old values.
        LocalUser.getSharedInstance().setOldSessionKey(LocalUser.getSharedInstance().getSessionKey());
        LocalUser.getSharedInstance().setOldIdentifiedPhoneNumber(LocalUser.getSharedInstance().getIdentifiedPhoneNumber());
        LocalUser.getSharedInstance().setNeedToReauthenticate(true);
        LocalUser.getSharedInstance().setAuthenticationStatus(AuthenticationStatus.NothingDone);
        LocalUser.getSharedInstance().setContactMigrated(true);
        LocalUser.getSharedInstance().setPch(0L);
        LocalUser.getSharedInstance().setAccountId(0L);
        LocalUser.getSharedInstance().setIdentifiedPhoneNumber(null);
        LocalUser.getSharedInstance().setSessionKey(null);
        LocalUser.getSharedInstance().setKakaoAccountStatus(0);
        LocalUser.getSharedInstance().setFristLoading(true);
        LocalUser.getSharedInstance().setNeedToEmbeddingList(true);
        LocalUser.getSharedInstance().setProfileImageUrl("");
        LocalUser.getSharedInstance().setFullProfileImageUrl("");
        LocalUser.getSharedInstance().setNickName("");
        LocalUser.getSharedInstance().setStatusMessage("");
        // The sex and region keys are written directly through the preferences object, using the
        // same keys ProfileSexSaveJob and SaveRegionJob write.
        LocalUser.getSharedInstance().getPreferences().setString("SOS_sex", "");
        LocalUser.getSharedInstance().getPreferences().setString("SOS_Region", "");
        LocalUser.getSharedInstance().resetPreferences();
        // Any exception from stopping the service or clearing notifications is discarded, so the
        // navigation below still happens.
        try {
            Intent i2 = new Intent(listener.activity.getApplicationContext(), MessengerService.class);
            listener.activity.stopService(i2);
            NotificationCenter.getInstance().notify(ApplicationHelper.NOTIFICATION_APPLICATION_WILL_BE_TERMINATED);
            (new NotificationController(GlobalApplication.getGlobalApplicationContext())).clearMessageNotification();
        } catch (Exception e) {
            ;
        }
        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing TaskRootActivity and
        // delivers the intent to that instance instead of creating a new one, with no transition
        // animation.
        Intent intent = new Intent(listener.activity, TaskRootActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        listener.activity.startActivity(intent);
        // Finishes the profile activity itself after the navigation has started.
        listener.activity.finish();
    }
}
