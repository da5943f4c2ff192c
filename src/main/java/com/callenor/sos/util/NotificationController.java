/*
 * Posts chat and push notifications to the status bar, launches an incoming-message popup
 * activity, and queues toasts, alert dialogs and progress dialogs. Most UI work is handed to
 * IOTaskQueue.runOnMainThread as small task objects, so callers can be on any thread and the work
 * runs later on the main thread. Chat messages use notification id 2 and push messages id 4;
 * cancelMessageNotification and clearMessageNotification remove id 2. Static state (the shared
 * toast, the dialogFragment gate, the cached text color) is guarded by synchronizing on
 * NotificationController.class. Each instance lazily creates its own Dialog and ProgressDialog on
 * the Context it was built with.
 */
package com.callenor.sos.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.ActivityStatus;
import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.activity.message.MessageActivity;
import com.callenor.sos.activity.message.TransparentMessageActivity;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.BigTextStyle;
import com.callenor.sos.compatibility.NotificationBuilder;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.constant.Config;
import com.callenor.sos.data.URIManager;
import com.callenor.sos.db.model.ChatLog;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.Emoticon;
import com.callenor.sos.manager.EmoticonManager;
import com.callenor.sos.manager.FriendManager;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.MessageType;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.receiver.ScreenReceiver;
import com.callenor.sos.thumbnailcache.ImageMemCache;
import com.callenor.sos.widget.CustomToast;
import com.samsung.appcessory.kakaotalkprovider.SmartWatchController;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

import unnamed.AlertDialogTask;
import unnamed.RunnableClickListener;
import unnamed.RunnableClickListenerCopy;
import unnamed.AlertDialogTaskCopy;
import unnamed.ProgressDialogTask;
import unnamed.RunnableClickListenerAlt;
import unnamed.AlertDialogDebugTask;
import unnamed.WaitingDialogTask;
import unnamed.CancelNotificationsTask;
import unnamed.ErrorDialogTask;
import unnamed.ToastTask;
import unnamed.NotificationTask;
import unnamed.CenteredToastTask;
import unnamed.DismissListener;
import unnamed.SendCrashReportListener;
import unnamed.DismissDialogListener;
import unnamed.AlertDialogTask2;
import unnamed.RunnableClickListener3;
import unnamed.DismissDialogTask;
import unnamed.ShowToastTask2;
import unnamed.CancelToastTask;
import unnamed.ClearDialogTask;
import unnamed.ShowChatNotificationTask;
import unnamed.ShowMessageNotificationTask;
import unnamed.NotificationButtonListener;
import unnamed.NotificationCancelListener;
import unnamed.NotificationDismissListener;
import unnamed.ToastShowTask;

public class NotificationController {
    /**
     * Shared by every instance and read or replaced only through getToast and setToast.
     */
    private static CustomToast toast;
    private NotificationManager nm;
    private Context context;
    /**
     * Created on first use by getOrCreateDialog. The static getDialog and setDialog accessors let
     * the task and listener classes read or swap it.
     */
    private Dialog dialog;
    /**
     * While this is non-null, showDialogInternal refuses to open another dialog. In this class it
     * is set only by setDialogFragment and by showDialogInternal itself.
     */
    private static Dialog dialogFragment;
    /**
     * Handed out through getDialogLock and getProgressLock; no method in this class synchronizes
     * on either lock object.
     */
    private Object dialogLock = new Object();
    private ProgressDialog progressDialog;
    private Object progressLock = new Object();

    /**
     * The "notification" key is the value of Context.NOTIFICATION_SERVICE, so nm is the system
     * NotificationManager, fetched once per instance.
     */
    public NotificationController(Context paramContext) {
        this.context = paramContext;
        this.nm = ((NotificationManager) paramContext.getSystemService("notification"));
    }

    public static Dialog getDialog(NotificationController controller) {
        return controller.dialog;
    }

    /**
     * Returns the dialog it stored so a caller can assign and use it in one expression.
     */
    public static Dialog setDialog(NotificationController controller, Dialog newDialog) {
        controller.dialog = newDialog;
        return newDialog;
    }

    /**
     * Shared base for both notification kinds: a fixed small icon, the given ticker, and
     * auto-cancel so tapping the notification clears it. notifyNewMessage passes a null ticker
     * when no toast is wanted.
     */
    private NotificationBuilder buildNotification(CharSequence tickerString) {
        NotificationBuilder localBuilder = new NotificationBuilder(this.context);
        localBuilder.setSmallIcon(2130838329);
        localBuilder.setTicker(tickerString);
        localBuilder.setAutoCancel();
        return localBuilder;
    }

    public static CustomToast getToast() {
        return toast;
    }

    public static CustomToast setToast(CustomToast newToast) {
        toast = newToast;
        return toast;
    }

    /**
     * The popup is skipped entirely when the user has turned message popups off. Otherwise the
     * target activity is chosen from screen and activity state, and its intent is fired at once
     * rather than attached to a notification.
     */
    private void showIncomingMessage(long chatId, String uniqId, String mid, String p, String aid, int profileIcon, ChatLog chatLog, ChatMessageType chatMessageType) {

        if (LocalUser.getSharedInstance().isMessagePopupEnabled() == false) {
            return;
        }
        Logger.dt("wasScreenOn %s", ScreenReceiver.wasScreenOn());

        CacheManager.getInstance().refresh();

        Logger.d("++ isMvoipIncoming : false");
        Logger.d("++ isMvoipCanceled : false");
        MsgActivityType activityType;
        // Uses the transparent popup when the screen was on and unlocked and either
        // MessageActivity is not visible or the transparent popup is invisible. Example: screen
        // on, unlocked, MessageActivity Visible and transparent Invisible gives
        // TransparentMessageActivity; screen off always gives MessageActivity.
        if (ScreenReceiver.wasScreenOn()// 스크린이 켜진 상태 => true
                && (MessageActivity.getStatus() != ActivityStatus.Visible// 메세지 활성화 상태가 아닐경우
                || TransparentMessageActivity.getTransparentStatus() == ActivityStatus.Invisible// 투명 메시지 창이 비활성화 상태일경우
        )
                && ApplicationHelper.isScreenOnUnlocked())//스크린 on 유무
        {
            activityType = MsgActivityType.TransparentMessageActivity;
        } else {
            activityType = MsgActivityType.MessageActivity;
        }

        PendingIntent intent;
        Intent localIntent;
        if (activityType == MsgActivityType.MessageActivity)
            localIntent = MessageActivity.createIntent(this.context, chatId, mid, p, uniqId, chatMessageType, true, aid, profileIcon, MessageActivity.class);
        else if (activityType == MsgActivityType.TransparentMessageActivity)
            localIntent = MessageActivity.createIntent(this.context, chatId, mid, p, uniqId, chatMessageType, true, aid, profileIcon, TransparentMessageActivity.class);
        else {
            Logger.d("-- return( screen on)");
            return;
        }
        // Request code 0 is used for every popup. The intent is sent immediately, and a
        // CanceledException is logged rather than rethrown, so a failed launch is silent to the
        // caller.
        intent = PendingIntent.getActivity(this.context, 0, localIntent, 1073741824);
        if (intent != null) {
            try {
                intent.send();
                Logger.d("PendingIntent IncomingMessageActivity sent");
            } catch (PendingIntent.CanceledException cExcp) {
                Logger.e(cExcp);

            }

        } else {
            Logger.w("PendingIntent is null.");
        }
    }

    public static void setDialogFragment(Dialog dialog) {
        dialogFragment = dialog;
    }

    /**
     * Text-only banner: passes no profile uid, no image and icon 0, and sets isProfile to true.
     * The title goes in the mid slot and the body in the profileUrl slot of enqueueNotification.
     */
    private static void showNotification(Context context, String _p, String content) {
        enqueueNotification(context, null, _p, content, true, null, 0);
    }

    /**
     * Locking on the class only serializes the posting. ToastShowTask itself runs later on the
     * main thread, outside this lock, and receives its arguments in the order profileUid, mid,
     * isProfile, profileUrl, imageUrl, profileIcon.
     */
    private static void enqueueNotification(Context context, String profileUid, String mid, String profileUrl, boolean isProfile, String imageUrl, int profileIcon) {
        synchronized (NotificationController.class) {
            IOTaskQueue.getInstance().runOnMainThread(new ToastShowTask(context, profileUid, mid, isProfile, profileUrl, imageUrl, profileIcon));
        }

    }

    /**
     * A null or silent chat log ends the call before anything is shown. The watch service is fed
     * next; after that the status-bar notification, banner and popup are produced only when the
     * chat room's activity is not ready. If that activity is ready, only the watch path runs.
     */
    public static void notifyNewMessage(NotificationController controller, long chatId, long senderId, String rawMessage, String imageUrl, int stickerIcon, boolean showToast, ChatLog chatLog) {
        if (chatLog == null) {
            Logger.e("chatLog is null");
            return;
        }

        if (chatLog.isSilent()) {
            return;
        }

        // This combined text becomes the watch message, and when previews are on it is also the
        // ticker and the notification body. It is captured in mid and ticker before the switch
        // below may overwrite it.
        String notificationText = rawMessage + controller.context.getString(2131296347) + "\r\n" + controller.context.getString(2131296348);

        // Only when the smart-watch service is available does the watch receive the text, both
        // through a started service and a direct send, with the chat log's creation time.
        if(SmartWatchController.isSmartWatchServiceAvailable(controller.context)) {
            String mid = controller.context.getString(2131297176);
            Logger.d("SmartWatchProviderService : start service");
            SmartWatchController.startService(controller.context,
                    SmartWatchController.getServiceIntent(controller.context, chatId, mid, chatLog, notificationText));
            SmartWatchController.sendWatchTalkMessage(chatId, mid, chatLog.getCreatedAt(), notificationText);
        }

        // friend may be null when the sender is unknown; the code then falls back to no profile
        // URL and to the title in place of a name.
        Friend friend = FriendManager.getInstance().findFriend(senderId);
        if (!ActivityController.getInstance().isActivityReady(chatId)) {
            Logger.dt("notifyNewMessage chatRoomId:%s sender:%s", chatId, rawMessage);

            String profileUrl;
            String title;
            String mid;
            String ticker;
            PendingIntent intent;
            // With previews on, the body and ticker are the full message and the friend's profile
            // URL is used. With previews off, one generic string serves as both ticker and body
            // and no profile is shown, so message content stays hidden.
            if (LocalUser.getSharedInstance().isPushPreviewEnabled()) {
                mid = notificationText;
                title = controller.context.getText(2131296346).toString();
                if (friend != null)
                    profileUrl = friend.getProfileUrl();
                else
                    profileUrl = null;
                ticker = notificationText;
            } else {
                ticker = controller.context.getString(2131296427);
                title = controller.context.getText(2131296346).toString();
                profileUrl = null;
                mid = ticker;
            }


            String imageUri;
            int stickerId = 0;
            Logger.dt("chatMessageType %s", chatLog.getType());
            // Picks the banner image and the text passed to enqueueNotification. Avatar,
            // AnimatedEmoticon, AnimatedSticker and Sticker use the attachment as the image and
            // replace the text with the sender's name or the title. Nudge and other types have no
            // image. mid and ticker already hold the earlier text, so these changes reach only the
            // banner.
            switch (chatLog.getMessageType()) {
                case Avatar:
                    imageUri = chatLog.getAttachment();
                    if (friend != null) {
                        notificationText = friend.getName();
                    } else {
                        notificationText = title;
                    }

                    stickerId = 0;
                    break;
                case Nudge:
                    imageUri = null;
                    break;

                case AnimatedEmoticon:
                    imageUri = chatLog.getAttachment();
                    if (friend != null) {
                        notificationText = friend.getName();
                    } else {
                        notificationText = title;
                    }

                    stickerId = 0;
                    break;

                case AnimatedSticker:
                    imageUri = chatLog.getAttachment();
                    if (friend != null) {
                        notificationText = friend.getName();
                    } else {
                        notificationText = title;
                    }

                    stickerId = 0;
                    break;

                case Sticker:
                    imageUri = chatLog.getAttachment();
                    if (friend != null) {
                        notificationText = friend.getName();
                    } else {
                        notificationText = title;
                    }

                    stickerId = 0;
                    break;

                case Text:
                    // Emoticon texts are looked up by the chat log's text (rawMessage is the
                    // sender's name). An unknown emoticon
                    // leaves the banner without an image.
                    if (chatLog.isEmoticon()) {
                        if(friend != null) {
                            Emoticon emoticon = EmoticonManager.getInstance().findEmoticon(chatLog.getMessage());
                            imageUri = emoticon != null ? URIManager.buildEmoticonUrl(emoticon.getIndex()) : null;
                            stickerId = emoticon != null ? emoticon.getResId() : 0;
                        } else {
                            Emoticon emoticon = EmoticonManager.getInstance().findEmoticon(chatLog.getMessage());
                            imageUri = emoticon != null ? URIManager.buildEmoticonUrl(emoticon.getIndex()) : null;
                            stickerId = emoticon != null ? emoticon.getResId() : 0;
                        }
                        // An empty text leaves the emoticon image alone in the banner. An
                        // unmatched emoticon gives no image and sticker id 0.
                        notificationText = "";
                        break;
                    }
                    // a plain text message is handled like any other type
                default:
                    imageUri = null;
                    break;
            }
            // Debug builds only, and only the body is changed: debug info "x1" with body "hi"
            // becomes "(x1) hi". The ticker is left as it was.
            if (Config.isDebuggable) {
                if (StringUtils.isNotEmpty(chatLog.getDebugInfo())) {
                    mid = String.format("(%s) %s", new Object[]{chatLog.getDebugInfo(), mid});
                }
            }

            // The content intent carries the chat id and, under "msg", the caller's imageUrl.
            Intent localIntent = IntentManager.createNotificationIntent(controller.context, "com.callenor.sos.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION", chatId);
            localIntent.putExtra("msg", imageUrl);
            // The current time is used as the request code so each message gets its own
            // PendingIntent.
            intent = PendingIntent.getActivity(controller.context, (int)System.currentTimeMillis(), localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Logger.d(String.format("new message intent chatId %s", new Object[]{Long.valueOf(chatId)}));
            // With showToast false the ticker is cleared and neither banner nor popup appears, but
            // the status-bar notification below is still posted.
            if (showToast ==false) {
                ticker = null;
            } else {
                // chatLog cannot be null here, so the banner depends only on the in-app setting.
                if (isBackgroundNotifyEnabled() && chatLog != null) {
                    // With previews on, the banner shows profile, sender, text and image; with
                    // previews off it shows only the generic title and body.
                    if (LocalUser.getSharedInstance().isPushPreviewEnabled()) {
                        enqueueNotification(controller.context, profileUrl, rawMessage, notificationText, false, imageUri, stickerId);
                    } else {
                        showNotification(controller.context, title, mid);
                    }
                }

                // Arguments land as uniqId=profileUrl, mid=rawMessage, p=imageUrl, aid=imageUri
                // and profileIcon=stickerId. The popup's own setting is checked inside
                // showIncomingMessage.
                controller.showIncomingMessage(chatId, profileUrl, rawMessage, imageUrl, imageUri, stickerId, chatLog, chatLog != null ? chatLog.getMessageType() : ChatMessageType.UNDEFINED);

            }


            NotificationBuilder builder = controller.buildNotification(ticker);

            long when = System.currentTimeMillis();
            // Below SDK 14 a custom RemoteViews layout is filled by hand. Newer versions use the
            // builder's big-text style, content info and large icon.
            if (isOlderVersion())
            {
                RemoteViews remoteViews = new RemoteViews(controller.context.getPackageName(), 2130903094);
                remoteViews.setImageViewResource(2131230807, 2130838329);
                remoteViews.setTextViewText(2131230951, title);
                // Text colors come from getDefaultTextColor so the custom layout matches the
                // platform's own notification text.
                remoteViews.setTextColor(2131230951, getDefaultTextColor(controller.context));
                remoteViews.setTextViewText(2131231176, mid);
                remoteViews.setTextColor(2131231176, getDefaultTextColor(controller.context));

                if (when != 0L)
                {
                    Date timetemp = new Date(when);
                    String time;
                    // Shows the time of day when the timestamp falls today, and the date
                    // otherwise.
                    if (DateUtils.isToday(when))
                    {
                        time = DateFormat.getTimeFormat(controller.context).format(timetemp);
                    }
                    else
                    {
                        time = DateFormat.getDateFormat(controller.context).format(timetemp);
                    }

                    remoteViews.setTextViewText(2131230971, time);
                    remoteViews.setTextColor(2131230971, getDefaultTextColor(controller.context));
                }

                // The count view is shown only for a positive stickerIcon. Example: 3 shows "3"; 0
                // or a negative value hides the view.
                if (stickerIcon > 0)
                {
                    remoteViews.setTextViewText(2131231254, String.valueOf(stickerIcon));
                    remoteViews.setViewVisibility(2131231254, 0);
                }
                else
                {
                    remoteViews.setViewVisibility(2131231254, 4);
                }

                builder.setContent(remoteViews);
            }
            else
            {
                // The big-text form repeats the body with an empty big title. stickerIcon goes to
                // setProgress and the title to the content info line.
                builder.setStyle(new BigTextStyle(builder).setBigText(mid).setBigContentTitle(""));
                builder.setProgress(stickerIcon);
                builder.setContentInfo(title);
                builder.setSubText(mid);

                Bitmap bitmap = null;
                // A real sender with previews on gets its profile bitmap: the cached image for a
                // non-blank URL, or the theme's default profile image for a blank one. Previews
                // off or senderId -1 use a fixed drawable.
                if (senderId != -1L && LocalUser.getSharedInstance().isPushPreviewEnabled())
                {
                    if (StringUtils.isBlank(profileUrl))
                    {
                        bitmap = ((BitmapDrawable)ThemeManager.getInstance().getDrawable2(ResourceIds.GENERAL_DEFAULT_PROFILE_IMAGE).mutate()).getBitmap();
                    }
                    else
                    {
                        bitmap = ImageMemCache.getInstance().getBitmap(profileUrl);
                    }
                }
                else
                {
                    bitmap = ((BitmapDrawable)controller.context.getResources().getDrawable(2130837931).mutate()).getBitmap();
                }

                // A cache miss falls back to the same fixed drawable, so a profile image not yet
                // loaded never leaves the icon empty.
                if (bitmap == null)
                {
                    bitmap = ((BitmapDrawable)controller.context.getResources().getDrawable(2130837931).mutate()).getBitmap();
                }

                if (bitmap != null)
                {
                    // The limit is the larger of the platform's large-icon width and height. Any
                    // bitmap with a side above the limit is scaled to a limit-by-limit square,
                    // which does not keep the aspect ratio: with a limit of 128, 200x100 becomes
                    // 128x128.
                    int limit = Math.max(controller.context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width), controller.context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height));

                    if ((bitmap.getWidth() > limit) || (bitmap.getHeight() > limit))
                    {
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, limit, limit, true);
                        bitmap = scaledBitmap;
                    }
                }


                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                }
            }


            builder.setWhen(when);
            builder.setContentIntent(intent);

            // The last title and body are kept in static fields that outlive this call.
            lastTitle = title;
            lastBody = mid;

            Notification notifycation = builder.build();

            notifycation.defaults |= 7;

            // The LED blinks on for 300 ms and off for 5000 ms.
            notifycation.ledARGB = -256;
            notifycation.ledOffMS = 5000;
            notifycation.ledOnMS = 300;
            try
            {
                // The fixed id 2 makes each new chat notification replace the previous one. A
                // failure from notify is logged and the method ends normally.
                controller.nm.notify(2, notifycation);
            }
            catch (Exception e)
            {
                Logger.e(e);

            }



        }


    }

    public static void setProgressDialog(NotificationController controller, ProgressDialog progress) {
        controller.progressDialog = progress;
    }

    /**
     * Does nothing when notifications are off for the local user. The isNotificationEnabled
     * argument controls only the ticker, banner and popup; when the user setting allows it, the
     * notification with id 4 is always posted.
     */
    public static void notifyPush(NotificationController controller, String msg, boolean isNotificationEnabled, String senderName, String url, String title) {


        if (LocalUser.getSharedInstance().isNotificationEnabled()) {


            Intent localIntent;
            PendingIntent intent;
            String sender;


            // In commons-lang, isWhitespace is true for "" and blank strings but false for null. A
            // null url therefore takes the link branch with a null "url" extra, and a null
            // senderName is kept as the sender.
            if (StringUtils.isWhitespace(url))
            {
                localIntent = IntentManager.createSosNotificationIntent(controller.context, "com.callenor.sos.action.ACTION_TYPE_NEW_PUSH_NOTIFICATION");
            }
            else
            {
                localIntent = IntentManager.createSosNotificationIntent(controller.context, "com.callenor.sos.action.ACTION_LINK_URL");
                localIntent.putExtra("url", url);
            }

            // Request code 0 with FLAG_UPDATE_CURRENT makes every push share one PendingIntent,
            // whose extras are replaced by the latest push.
            intent = PendingIntent.getActivity(controller.context, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (StringUtils.isWhitespace(senderName))
            {
                sender = controller.context.getString(2131296282);
            }
            else
            {
                sender = senderName;
            }
            NotificationBuilder localBuilder = controller.buildNotification(!isNotificationEnabled ? null : msg);
            if (isNotificationEnabled)
            {
                if (isBackgroundNotifyEnabled())
                {
                    showNotification(controller.context, sender, msg);
                }

                // A push has no chat, so the popup gets chat id 0, a null chat log and the
                // PushMessage type.
                controller.showIncomingMessage(0, title, sender, msg, url, 0, null, ChatMessageType.PushMessage);
            }

            localBuilder.setContentInfo(sender);
            localBuilder.setSubText(msg);
            localBuilder.setWhen(System.currentTimeMillis());
            localBuilder.setContentIntent(intent);
            Notification localNotification = localBuilder.build();
            localNotification.defaults |= 7;
            localNotification.ledARGB = -256;
            localNotification.ledOffMS = 5000;
            localNotification.ledOnMS = 300;
            controller.nm.notify(4, localNotification);

        }


        return;
    }

    private static void showToast(String text, int paramInt) {
        IOTaskQueue.getInstance().runOnMainThread(new ToastTask(text, paramInt));
    }

    /**
     * Unlike enqueueDialog, this runs showDialogInternal directly on the caller's thread, so the
     * caller must already be on a thread that can create dialogs.
     */
    public static void showDialog2(String text, Runnable okAction, Runnable cancelAction, boolean isFalse) {
        showDialogInternal(text,okAction,cancelAction,isFalse);
    }

    /**
     * The class lock only serializes the posting. NotificationTask runs later on the main thread
     * with the text, the optional command and the two-button flag.
     */
    private static void enqueueDialog(String text, Runnable command, boolean isDialog) {
        synchronized (NotificationController.class) {
            IOTaskQueue.getInstance().runOnMainThread(new NotificationTask(text, command, isDialog));

        }

    }

    public static Object getDialogLock(NotificationController controller) {
        return controller.dialogLock;
    }

    /**
     * Opens at most one of these dialogs at a time: it returns without showing anything when there
     * is no current activity or when dialogFragment is already set. The current activity is cast
     * to FragmentActivity, so any other activity type throws ClassCastException.
     */
    private static void showDialogInternal(String text, Runnable okAction, Runnable cancelAction, boolean isDialog) {
        synchronized (NotificationController.class) {
            if (ActivityStatusManager.getInstance().getCurrentActivity() != null) {
                if (dialogFragment != null) {
                    Logger.wt("skip showDialog(%s), cause of dialogFragment is not null", dialogFragment);
                } else {
                    Activity activity = ActivityStatusManager.getInstance().getCurrentActivity();
                    MyAlertDialog dialog = new MyAlertDialog((FragmentActivity) activity);
                    // The dialog cannot be dismissed with the back key. With isDialog true, the
                    // message gets an extra line and two buttons wrapping okAction and
                    // cancelAction; otherwise there is a single button for okAction.
                    dialog.setCancelable(false);
                    dialog.setOnDismissListener(new DismissListener());
                    if (isDialog) {
                        dialog.setMessage(String.format("%s\n\n%s", new Object[]{text, activity.getString(2131296415)}));
                        dialog.setPositiveButton(2131296384, new SendCrashReportListener(okAction));
                        dialog.setNegativeButton(2131296386, new DismissDialogListener(cancelAction));
                    } else {
                        dialog.setMessage(text);
                        dialog.setPositiveButton(2131296384, new RunnableClickListener3(okAction));
                    }

                    if (dialogFragment != null) {
                        Logger.wt("skip showDialog(%s), cause of dialogFragment is not null", dialogFragment);
                    } else {
                        // dialogFragment is set before the dialog is shown, so any later call is
                        // skipped until it is cleared.
                        dialogFragment = dialog.create();
                        dialog.show();
                        Logger.e("========> %s", dialogFragment);
                        if (Config.isDebuggable) {
                            // In debug builds an Exception carrying the text is logged to capture
                            // the calling stack trace.
                            Logger.w(new Exception(text));
                        }

                        // A throwaway controller bound to the current activity posts a
                        // ClearDialogTask after the dialog is shown.
                        NotificationController controller = new NotificationController(activity);
                        controller.enqueueShowDialog();
                    }
                }
            }


        }

    }

    /**
     * Uses the two-button mode with a fixed message and no command.
     */
    public static void showDefaultDialog() {
        enqueueDialog(GlobalApplication.getGlobalApplicationContext().getString(2131296399), null, true);
    }

    public static ProgressDialog getProgressDialog(NotificationController controller) {
        return controller.getOrCreateProgressDialog();
    }

    public static Context getContext(NotificationController controller) {
        return controller.context;
    }

    public static void showToastText(String msg) {
        showToast(msg, 0);
    }

    public static Dialog getDialogOf(NotificationController controller) {
        return controller.getOrCreateDialog();
    }

    public static Object getProgressLock(NotificationController controller) {
        return controller.progressLock;
    }

    public static NotificationManager getNotificationManager(NotificationController controller) {
        return controller.nm;
    }

    /**
     * Computed once and then served from the static cache; the context matters only on the first
     * call. The first call builds a dummy Notification with setLatestEventInfo, inflates its
     * standard content layout and reads the default color of its title TextView.
     */
    public static int getDefaultTextColor(Context context) {
        synchronized (NotificationController.class) {

                if (defaultTextColor != null) {
                    return defaultTextColor;
                } else {
                    Notification notification = new Notification(0, "", 0L);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
                    notification.setLatestEventInfo(context, "", "", pendingIntent);
                    View view = LayoutInflater.from(context).inflate(notification.contentView.getLayoutId(), null, false);
                    defaultTextColor = ((TextView) ((ViewGroup) view).findViewById(android.R.id.title)).getTextColors().getDefaultColor();
                    return defaultTextColor;
                }

        }
    }

    /**
     * Single-button dialog with a string resource as its message and no command.
     */
    public static void showMessage(int dialogTxt) {
        enqueueDialog(GlobalApplication.getGlobalApplicationContext().getString(dialogTxt), null, false);
    }

    public static void showMessageWithCallback(int dialogTxt, Runnable action) {
        enqueueDialog(GlobalApplication.getGlobalApplicationContext().getString(dialogTxt), action, false);
    }

    public static void enqueueContextTask(Context context, int message) {
        IOTaskQueue.getInstance().runOnMainThread(new AlertDialogTask2(context, message));
    }

    public static void enqueueActivityTask(FragmentActivity activity, int message) {
        IOTaskQueue.getInstance().runOnMainThread(new ErrorDialogTask(activity, message));
    }

    public static Dialog getDialogFragment() {
        return dialogFragment;
    }



    /**
     * Same as showMessage but in two-button mode.
     */
    public static void showDialogMessage(int dialogTxt) {
        enqueueDialog(GlobalApplication.getGlobalApplicationContext().getString(dialogTxt), null, true);
    }

    public static void showDialogMessageWithCallback(int dialogTxt, Runnable action) {
        enqueueDialog(GlobalApplication.getGlobalApplicationContext().getString(dialogTxt), action, true);
    }

    public static void enqueueContextAction(Context context) {
        IOTaskQueue.getInstance().runOnMainThread(new CenteredToastTask(context));

    }

    public static void showMessageText(String msg) {
        enqueueDialog(msg, null, false);
    }

    /**
     * The in-app banner needs the in-app setting on, the screen on, and MessageActivity not
     * visible. Example: setting on, screen on, MessageActivity Visible gives false.
     */
    private static boolean isBackgroundNotifyEnabled() {

        return (LocalUser.getSharedInstance().isInAppNotificationEnabled()) && (ScreenReceiver.wasScreenOn()) && (MessageActivity.getStatus() != ActivityStatus.Visible);
    }

    private static boolean isOlderVersion() {
        return HwManager.getInstance().getSdkVersion() < 14;
    }



    /**
     * Locks on the class, not on dialogLock. The dialog is built with a fixed theme on this
     * controller's context.
     */
    private Dialog getOrCreateDialog() {
        synchronized (NotificationController.class) {
            if (dialog != null) {
                return dialog;
            } else {
                dialog = new Dialog(context, 2131623984);
                return dialog;
            }
        }
    }

    public static void dismissDialogTask() {
        IOTaskQueue.getInstance().runOnMainThread(new DismissDialogTask());
    }

    /**
     * The error text is inserted into a format string resource before being shown in a
     * single-button dialog.
     */
    public static void notifyError(String errorMsg) {
        enqueueDialog(String.format(GlobalApplication.getGlobalApplicationContext().getString(2131296400), errorMsg), null, false);
    }

    /**
     * Created lazily on this controller's context under the class lock, so concurrent callers get
     * the same instance.
     */
    private ProgressDialog getOrCreateProgressDialog() {
        synchronized (NotificationController.class) {
            if (progressDialog != null) {
                return progressDialog;
            } else {
                progressDialog = new ProgressDialog(context);
                return progressDialog;
            }
        }
    }

    public static void showDefaultToast() {
        showToastMsg(2131296409, 1);
    }

    /**
     * Only logs the message; no toast is shown.
     */
    public static void showDebugToast(String msg) {
        Logger.d(msg);
    }



    /**
     * The second argument is handed to ToastTask unchanged as its int parameter.
     */
    public static void showToastMsg(int msgId, int resId) {
        String msg = GlobalApplication.getGlobalApplicationContext().getString(msgId);
        showToast(msg, resId);

    }

    public static void showToastShortMsg(int toast) {
        showToastMsg(toast, 0);
    }

    public static void enqueueContextJob(Context context) {
        IOTaskQueue.getInstance().runOnMainThread(new ShowToastTask2(context));
    }

    public static void showPlainMessage(String msg) {
        enqueueDialog(msg, null, false);
    }

    /**
     * Returns the notification id 2 at once, while the notification itself is shown later on the
     * main thread.
     */
    public final int enqueueNewMessage(long chatId, long timeStamp, String nickName, String message, int notiIconId, boolean isSystem, ChatLog chatLog, MessageType type) {
        IOTaskQueue.getInstance().runOnMainThread(new ShowChatNotificationTask(this, chatId, timeStamp, nickName, message, notiIconId, isSystem, chatLog));
        return 2;
    }

    /**
     * Returns push notification id 4 before the queued task has run.
     */
    public final int enqueuePush(String nickName, boolean isSystem, String pushNum, String pushTitle, String title) {
        IOTaskQueue.getInstance().runOnMainThread(new ShowMessageNotificationTask(this, nickName, isSystem, pushNum, pushTitle, title));
        return 4;
    }

    /**
     * The okResId string becomes the message, the cancelResId string becomes the positive button's
     * label, and a fixed string labels the negative button.
     */
    public final Dialog showResourceDialog(int okResId, Runnable okAction, Runnable cancelAction, int cancelResId) {
        return showCustomDialog(context.getString(okResId), okAction, cancelAction, context.getString(cancelResId), context.getString(2131296386));
    }

    public final Dialog showConfirmDialog(String text, Runnable okAction, Runnable cancelAction) {
        return showCustomDialog(text, okAction, cancelAction, context.getString(2131296384), context.getString(2131296386));
    }

    /**
     * Dismissing the dialog, by any means, runs buyAction through the dismiss listener. The Dialog
     * is created here but shown later on the main thread, so the returned object may not be
     * showing yet.
     */
    public final Dialog showThreeButtonDialog(String text, Runnable okAction, Runnable cancelAction, Runnable buyAction) {
        Context context = this.context;
        String okText = context.getString(2131296384);
        String cancelText = context.getString(2131296386);


        MyAlertDialog alertDialog = new MyAlertDialog((FragmentActivity) context);
        if (!StringUtils.isWhitespace(null)) {
            alertDialog.setTitle((String) null);
        }

        alertDialog.setMessage(text);
        alertDialog.setPositiveButton(okText, new NotificationButtonListener(this, okAction));
        alertDialog.setNegativeButton(cancelText, new NotificationCancelListener(this, cancelAction));
        alertDialog.setOnDismissListener(new NotificationDismissListener(this, buyAction));

        Dialog localDialog = alertDialog.create();
        IOTaskQueue.getInstance().runOnMainThread(new AlertDialogTask(this, alertDialog));
        return localDialog;
    }

    public final Dialog showCustomDialog(String text, Runnable okAction, Runnable cancelAction, String okText, String cancelText) {
        return createCustomDialog(null, text, okAction, cancelAction, okText, cancelText);
    }

    /**
     * The dialog is created immediately and shown later by a queued task. A non-whitespace mid
     * becomes the title. The two buttons wrap okAction and cancelAction.
     */
    public final Dialog createCustomDialog(String mid, String text, Runnable okAction, Runnable cancelAction, String okText, String cancelText) {
        MyAlertDialog alertDialog = new MyAlertDialog((FragmentActivity) context);
        if (!StringUtils.isWhitespace(mid)) {
            alertDialog.setTitle(mid);
        }

        alertDialog.setMessage(text);
        alertDialog.setPositiveButton(okText, new RunnableClickListener(this, okAction));
        alertDialog.setNegativeButton(cancelText, new RunnableClickListenerCopy(this, cancelAction));

        Dialog localDialog = alertDialog.create();
        IOTaskQueue.getInstance().runOnMainThread(new AlertDialogTaskCopy(this, alertDialog));
        return localDialog;
    }

    public final void showMessageById(int resId) {
        showMessageByIdWithCallback(resId, null);
    }

    /**
     * Opens a single-button dialog with no title that cannot be cancelled.
     */
    public final void showMessageByIdWithCallback(int resId, Runnable callback) {
        showDialogWithDismiss(null, context.getString(resId), callback, false);
    }

    public final void enqueueDialogVisibility(int show, boolean hide) {
        IOTaskQueue.getInstance().runOnMainThread(new ProgressDialogTask(this, show, hide));
    }

    public final void showMessageWithAction(String confirm, Runnable action) {
        showDialogWithDismiss(null, confirm, action, false);
    }

    /**
     * isWhitespace sets only whether the dialog can be cancelled. A non-null mid becomes the
     * title. The dialog is built here and shown later on the main thread.
     */
    public final void showDialogWithDismiss(String mid, String confirm, Runnable action, boolean isWhitespace) {
        Logger.d(confirm);
        MyAlertDialog alertDialog = new MyAlertDialog((FragmentActivity) context);
        alertDialog.setCancelable(isWhitespace);
        if (mid != null) {
            alertDialog.setTitle(mid);
        }

        alertDialog.setMessage(confirm);
        alertDialog.setPositiveButton(2131296384, new RunnableClickListenerAlt(this, action));
        IOTaskQueue.getInstance().runOnMainThread(new AlertDialogDebugTask(this, alertDialog));
    }

    public final void enqueueSetCancelable(boolean isCancelable) {
        IOTaskQueue.getInstance().runOnMainThread(new WaitingDialogTask(this, isCancelable));
    }

    public final void enqueueDismissDialog() {
        IOTaskQueue.getInstance().runOnMainThread(new CancelToastTask(this));
    }

    /**
     * Calling this creates the progress dialog if it is missing. It reports true whenever that
     * dialog is not showing.
     */
    public final boolean isProgressHidden() {
        ProgressDialog progressDialog = getOrCreateProgressDialog();
        if (progressDialog == null) {
            return true;
        } else {
            return !progressDialog.isShowing();
        }
    }

    public final void enqueueShowDialog() {
        IOTaskQueue.getInstance().runOnMainThread(new ClearDialogTask(this));
    }

    public final void disableCancel() {
        enqueueSetCancelable(false);
    }

    /**
     * Removes the chat notification posted with id 2 and returns that id. clearMessageNotification
     * below does the same.
     */
    public final int cancelMessageNotification() {
        this.nm.cancel(2);
        return 2;
    }

    public final void enqueueDialogRefresh() {
        IOTaskQueue.getInstance().runOnMainThread(new CancelNotificationsTask(this));
    }

    public final int clearMessageNotification() {
        this.nm.cancel(2);
        return 2;
    }

    /**
     * Does the same as enqueueShowDialog.
     */
    public final void refreshDialog() {
        enqueueShowDialog();
    }

    /**
     * lastTitle and lastBody are written by notifyNewMessage each time it posts. defaultTextColor
     * is the cache filled by getDefaultTextColor.
     */
    private static String lastTitle;
    private static String lastBody;
    private static Integer defaultTextColor;
}
