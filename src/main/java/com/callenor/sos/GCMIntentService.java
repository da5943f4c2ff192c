/*
 * Receives push events from the GCM base service and routes them. For an authenticated user, an
 * incoming message payload is handed to MessengerService. Registration results update the push
 * token kept by GCMManager, and unregistration clears that registration and may register again. If
 * a message arrives before the application has finished initializing, it is wrapped with this
 * service in a GcmRegistrationTask and given to AutoRestartReceiver instead of being started
 * directly.
 */
package com.callenor.sos;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.Availability;
import com.callenor.sos.manager.GCMManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.receiver.AutoRestartReceiver;
import com.callenor.sos.service.MessengerService;

import org.apache.commons.lang.StringUtils;

import unnamed.GcmRegistrationTask;

public class GCMIntentService extends GCMBaseIntentService {
  public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

  public GCMIntentService() {
    // The base class receives SENDER_ID as the sender to use for registration.
    super(SENDER_ID);
  }

  @Override
  public final void onError(Context context, String errorId) {
    Logger.dev("GCMReceiver-onError %s", errorId);
  }

  @Override
  protected final void onMessage(Context context, Intent intent) {
    if (intent != null) {
      Logger.d(LogTag.LOCO, intent.toString());
      final String message = intent.getStringExtra("content");
      Logger.dev("GCMReceiver %s", message);

      // The message is dropped with only a warning unless the user is fully authenticated and the
      // content extra is present.
      if (LocalUser.getSharedInstance().isFullyAuthenticated() && message != null) {
        final GlobalApplication application = GlobalApplication.getGlobalApplicationContext();
        if (application.isApplicationInitialized()) {
          startMessengerService(message);
        } else {
          AutoRestartReceiver.restartImmediately(context, new GcmRegistrationTask(this, message));
        }
      } else {
        Logger.w("It is invalid User or message is null");
      }
    }
  }

  @Override
  public final void onRegistered(Context context, String registrationId) {
    Logger.dev("GCMReceiver-onRegistered %s", registrationId);
    GCMManager.getInstance().updatePushToken(registrationId);
  }

  @Override
  public final void onUnregistered(Context context, String registrationId) {
    Logger.dev("GCMReceiver-onUnregistered");
    GCMManager.getInstance().resetRegistration();
    // Registration is requested again only when the stored token is blank or the availability was
    // ExpiredToken, and availability is set back to Enabled before that request.
    if ((StringUtils.isWhitespace(GCMManager.getInstance().getPushToken()))
        || GCMManager.getInstance().getAvailability() == Availability.ExpiredToken) {
      GCMManager.getInstance().setAvailability(Availability.Enabled);
      GCMManager.getInstance().reRegister();
    }
  }

  private void startMessengerService(String message) {
    final Intent intent = new Intent(this, MessengerService.class);
    intent.putExtra("type", "TYPE_GCM_MSG");
    intent.putExtra(Actions.msg, message);
    startService(intent);
  }

  /**
   * Lets code outside this class start MessengerService with a message through a given service
   * instance, using the same intent extras as a direct delivery.
   */
  public static void forwardMessage(GCMIntentService service, String message) {
    service.startMessengerService(message);
  }
}
