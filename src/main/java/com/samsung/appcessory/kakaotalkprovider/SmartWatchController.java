/*
 * Static helpers that start the watch provider service, tell whether the watch service can run on
 * this device, and schedule a chat message to the watch as JSON. The string constants are the JSON
 * keys and an action name.
 */
package com.samsung.appcessory.kakaotalkprovider;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.util.IntentManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SendWatchTalkMessageRunnable;

public class SmartWatchController {

    /**
     * True only when the SDK level reported by HwManager is at least 17 and the watch manager
     * package is installed.
     */
    public static boolean isSmartWatchServiceAvailable(Context context) {
        int apiLevel = HwManager.getInstance().getSdkVersionCode();

        if (apiLevel >= 17 && IntentManager.isPackageInstalled(context, "com.samsung.android.app.watchmanager")) {
            return true;
        }

        return false;
    }

    public static void startService(Context context, Intent intent) {
        Logger.d("SmartWatchController : startService");
        context.startService(intent);
    }

    /**
     * Returns an explicit intent that targets SmartWatchProviderService.
     */
    public static Intent getServiceIntent(Context context, long chatId, String sender, ChatLog chatLog, String message) {
        return new Intent(context, SmartWatchProviderService.class);
    }

    public static final String CHATROOM_ID = "chatroom_id";
    public static final String SENDER = "sender";
    public static final String CREATED_AT = "created_at";
    public static final String MESSAGE = "message";
    public static final String ACTION_SMARTWATCH_MSG = "action_smartwatch_msg";

    /**
     * Builds a JSON object with the four keys above. If a put throws, the error is logged and
     * nothing is scheduled.
     */
    public static void sendWatchTalkMessage(long chatRoomId, String sender, int createdAt, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put(CHATROOM_ID, chatRoomId);
            json.put(SENDER, sender);
            json.put(CREATED_AT, createdAt);
            json.put(MESSAGE, message);
        } catch (JSONException e) {
            Logger.e(e);
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the runnable fires after a 200 ms delay.
        Handler handler = new Handler();
        handler.postDelayed(new SendWatchTalkMessageRunnable(json), 200);
    }

    public static class WatchTalkMessage {
    }
}
