/*
 * Turns the JSON object into its text and posts that text under the provider service's send
 * notification, so the handler receives a String, not the JSONObject.
 */
package unnamed;

import com.callenor.sos.util.NotificationCenter;
import com.samsung.appcessory.kakaotalkprovider.SmartWatchProviderService;

import org.json.JSONObject;

/**
 * Hands a watch message to the provider service through its notification.
 */
public final class SendWatchTalkMessageRunnable implements Runnable {
    final JSONObject json;

    public SendWatchTalkMessageRunnable(JSONObject json) {
        this.json = json;
    }

    @Override
    public final void run() {
        NotificationCenter.getInstance().postNotification(SmartWatchProviderService.NOTIFICATION_SEND_WATCHTALK_MESSAGE, json.toString());
    }
}
