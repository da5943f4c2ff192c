/*
 * Builds the Intents the app uses to reach its own screens and outside apps: maps, store pages,
 * launcher shortcuts, camera and media pickers, sharing, email, SMS and contacts. Each factory is
 * static and returns a new Intent. Two are exceptions: createLaunchAppIntent can return null when
 * the package has no launch activity, and createDatabaseViewIntent returns null on any reflection
 * failure. Main-screen intents start from MainTabFragmentActivity.createIntent. The data accessors
 * all go through requireData, which throws MissingDataException when an intent has no data uri.
 */
package com.callenor.sos.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.callenor.sos.R;
import com.callenor.sos.activity.SplashActivity;
import com.callenor.sos.activity.control.NotificationControlActivity;
import com.callenor.sos.activity.event.EventActivity;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.activity.media.PickMediaActivity;
import com.callenor.sos.activity.media.editimage.ImageEditorActivity;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.contact.ContactProvider;
import com.callenor.sos.db.TableType;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ObjectRegistry;
import com.callenor.sos.media.cropimage.CropImageActivity;
import com.callenor.sos.media.filter.FilterType;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.reflect.ConstructorUtils;

public final class IntentManager {
    /**
     * Extra key under which outgoing chat and share intents carry this app's package name.
     */
    public static final String extraPackage = Actions.EXTRA_PACKAGE;

    public static Intent createHomeIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The flags are one combined constant, set on top of ACTION_MAIN with CATEGORY_HOME so
        // that the home screen app resolves the intent.
        intent.addFlags(329252864);
        return intent;
    }

    public static Intent createMapIntent(double lat, double lng) {
        final StringBuilder sb = new StringBuilder();

        // Builds a geo uri whose q part repeats the coordinates; for example, lat 1.5 and lng 2.5
        // give geo:1.5,2.5?q=1.5,2.5.
        sb.append("geo:").append(String.valueOf(lat)).append(",")
                .append(String.valueOf(lng));
        sb.append("?q=").append(String.valueOf(lat)).append(",")
                .append(String.valueOf(lng));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // An explicit component is set, so no other app is offered; where that component is
        // absent, starting the intent throws ActivityNotFoundException.
        intent.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        intent.setData(Uri.parse(sb.toString()));

        return intent;
    }

    public static Intent createDefaultShareIntent() {
        GlobalApplication context = GlobalApplication
                .getGlobalApplicationContext();
        String packageName = ApplicationHelper.getPackageName();
        // Sharing the app means pointing at this app's own store listing.
        return createMarketIntent(context, packageName);
    }

    public static Intent createMarketIntent(Context context, String packageName) {
        // for android market
        final Intent marketIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(String.format("market://details?id=%s", packageName)));

        // The market scheme is tried first. If no installed activity handles it, an https page for
        // the same package is returned instead.
        if (!canResolveIntent(context, marketIntent)) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                    "https://play.google.com/store/apps/details?id=%s",
                    packageName)));
        }

        return marketIntent;
    }

    public static boolean isPackageInstalled(Context context,
            String packageName) {
        boolean isInstalled = false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // which leaves the flag false; the metadata flag plays no part in the result.
            context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return isInstalled;
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can reach with an implicit intent.
        final List<ResolveInfo> activities = packageManager
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return activities != null && activities.size() > 0;
    }

    private static Uri requireData(Intent intent) throws MissingDataException {

        // Callers get either a non-null uri or the checked MissingDataException, never null.
        Uri uri = intent.getData();
        if (uri == null) {
            throw new MissingDataException();
        }
        return uri;
    }

    public static Intent createImageCaptureIntent(Uri uri) {
        // EXTRA_OUTPUT tells the camera to write the full picture to uri.
        return new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                android.provider.MediaStore.EXTRA_OUTPUT, uri);
    }

    public static Intent createShortcutIntent(Context context) {
        // Returns a broadcast for the launcher's install-shortcut action, not an activity intent.
        // It wraps a launcher intent for SplashActivity together with the app's full label and
        // icon.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(context, SplashActivity.class.getCanonicalName());
        // NEW_TASK combined with RESET_TASK_IF_NEEDED makes a tap on the shortcut open the app the
        // way a launcher tap does.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getString(R.string.app_label_full));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                context, R.drawable.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        // Setting duplicate to false asks the launcher not to add a second shortcut when one
        // already exists.
        shortcut.putExtra("duplicate", false);

        shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        return shortcut;
    }

    public static Intent createDatabaseViewIntent(TableType table, long tagID) {
        Intent i = null;
        
        try {
            // Debug database-view intent: launch mode 2, the table name used as both table and
            // join option, and a join value object built by reflection.
            i = new Intent(
                    "com.callenor.sos.intent.action.DataBaseView");

            i.putExtra("LaunchMode", 2);
            i.putExtra("LaunchTable", table.getName());
            i.putExtra("LaunchJoinOpt", table
                    .getName());
            
            // The class is loaded by name, built with its no-argument constructor, and its
            // declared id field is set to tagID. The object then travels as a Serializable extra.
            Class<?> c = Class
                    .forName("com.callenor.sos.activity.debug.TagInfo");
            
            Object invokeConstructor = ConstructorUtils
                    .invokeConstructor(c);
            
            Field field = c.getDeclaredField("id");
            
            field.set(invokeConstructor, tagID);
            
            i.putExtra("LaunchJoinValue",
                    (Serializable) invokeConstructor);
        } catch (Exception e) {
            // Any failure in that chain, from a missing class to a non-serializable object, is
            // logged and gives null, so callers must check for null.
            Logger.e(e);
            i = null;
        }

        return i;
    }

    public static Intent createNotificationIntent(Context context, String action,
            long sosId) {
        // The action string and sosId travel as extras to NotificationControlActivity.
        Intent intent = new Intent(context, NotificationControlActivity.class);
        intent.putExtra(Actions.action, action);
        intent.putExtra("sosId", sosId);
        return intent;
    }

    public static Intent createSosNotificationIntent(Context context,
            String action) {
        // SOS-wide notifications use sosId 0.
        return createNotificationIntent(context, action, 0);
    }

    // Photo library 요청용 intent

    public static Intent createPickImageIntent() {
        // Picks only from the internal-storage image table, limited to image types.
        return new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI)
                .setType("image/*");
    }

    public static Intent createPickImageForEditIntent(Context context,
            int fileOption, int usageType) {
        // The editor intent is built first and nested as an extra for PickMediaActivity.
        Intent imageEditorIntent = IntentManager.createImageEditorIntent(
                context, fileOption, usageType);

        Intent intent = new Intent(context, PickMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The type field holds a numeric selector rather than a MIME type: 1 here and 2 in the
        // video variant.
        intent.setType(String.valueOf(1));
        intent.putExtra("imageEditorIntent",
                imageEditorIntent);

        return intent;
    }

    public static Intent createPickVideoForEditIntent(Context context,
            int fileOption, int usageType) {
        // Same as the image variant, including the nested ImageEditorActivity intent, but with
        // selector 2.
        Intent imageEditorIntent = IntentManager.createImageEditorIntent(
                context, fileOption, usageType);

        Intent intent = new Intent(context, PickMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setType(String.valueOf(2));
        intent.putExtra("imageEditorIntent",
                imageEditorIntent);

        return intent;
    }

    public static Intent createVideoPickIntent() {
        // Picks from the internal-storage video table, limited to video types.
        return new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Video.Media.INTERNAL_CONTENT_URI)
                .setType("video/*");
    }

    public static Intent createChatMessageIntent(ChatMessageType chatMessageType,
            String message, String serializedMessage) {
        // A custom action carrying the text, the serialized attachment, the type code and the
        // sending package as extras.
        Intent intent = new Intent("com.callenor.sos.action.ACTION_SEND_CHAT_MESSAGE")
                .putExtra("EXTRA_CHAT_MESSAGE", message)
                .putExtra("EXTRA_CHAT_ATTACHMENT", serializedMessage)
                .putExtra("EXTRA_CHAT_MESSAGE_TYPE_VALUE",
                        chatMessageType.getCode())
                .putExtra(
                        extraPackage,
                        GlobalApplication.getGlobalApplicationContext()
                                .getPackageName());
        // getExtras is non-null here because extras were just added; the log prints every extra,
        // including the message text.
        Logger.d(intent.getExtras().toString());
        return intent;
    }

    public static Intent createShareIntent(ChatMessageType chatMessageType,
            String sharingText, String sharingExtraText,
            String serializedObject, Uri sharingStreamUri,
            boolean isVoiceMailMode) {

        // The MIME type comes from the message type. The text goes both into EXTRA_TEXT and into
        // sms_body, so it is present under either key.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType(chatMessageType.getMimeType());
        
        
        final String intentText = sharingText;

        intent.putExtra(android.content.Intent.EXTRA_TEXT, sharingText);
        // Add message body
        intent.putExtra("sms_body", intentText);
        intent.putExtra("EXTRA_CHAT_MESSAGE", sharingExtraText);
        intent.putExtra("EXTRA_CHAT_ATTACHMENT", serializedObject);
        intent.putExtra("EXTRA_CHAT_MESSAGE_TYPE_VALUE",
                chatMessageType.getCode());
        
        // In voice mail mode the stream is attached unconditionally, even when it is null.
        // Otherwise EXTRA_STREAM is added only for non-text types that have a non-null uri.
        if (isVoiceMailMode) {
            intent.putExtra(Intent.EXTRA_STREAM, sharingStreamUri);
        } else if (!(ChatMessageType.Text.getMimeType()).equals(chatMessageType
                .getMimeType()) && (sharingStreamUri != null)) {
            intent.putExtra(Intent.EXTRA_STREAM, sharingStreamUri);
        }

        intent.putExtra(
                extraPackage,
                GlobalApplication.getGlobalApplicationContext()
                        .getPackageName());
        return intent;
    }

    public static Intent createImageEditorIntent(Context context,
            int fileOption, int usageType) {
        final Intent imageEditorIntent = new Intent(context,
                ImageEditorActivity.class);

        // Both values are passed straight through as int extras.
        imageEditorIntent.putExtra("ImageFileOptions", fileOption);
        imageEditorIntent.putExtra(
                "imageUsageType", usageType);

        return imageEditorIntent;
    }

    public static Intent createCropImageIntent(Context context, Uri dataUri,
            Uri outputUri, FilterType filterType) {

        // The crop screen is named explicitly; the source goes in the data and the output uri in
        // an extra, with return-data false.
        final Intent intent = new Intent(context, CropImageActivity.class);

        // Mimetype
        intent.setType("image/*");
        intent.putExtra("scale", true);
        final int outputX = 0;
        final int outputY = 0;

        Logger.dt("outputX %s, outputY %s, intent %s", outputX,
                outputY, intent.getExtras());

        intent.putExtra("output", outputUri);
        intent.putExtra("return-data", false);
        intent.setData(dataUri);

        // The FilterType itself is not put in the intent. It is held in ObjectRegistry and only
        // the long key travels, so the receiver must look it up by that key.
        long storeKey = ObjectRegistry.getInstance().store(filterType);
        intent.putExtra("filterType", storeKey);

        return intent;
    }

    public static Intent createLaunchAppIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Returns null when the package is not installed or has no launcher activity.
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        return launchIntent;
    }

    public static Intent createEmailChooserIntent(String[] emailAddress,
            String chooserTitle, String subject, String text) {
        Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);

        // The rfc822 type limits the chooser to apps that handle mail messages.
        emailIntent.setType("message/rfc822; charset=\"UTF8\"");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                emailAddress);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        // Wrapping the intent in a chooser shows the given title and offers the choice every time.
        return Intent.createChooser(emailIntent, chooserTitle);
    }

    public static Intent createSendTextIntent(String number, String body) {
        Intent smsIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        smsIntent.setType(ChatMessageType.Text.getMimeType());

        final String numberStr = number;
        smsIntent.putExtra(android.content.Intent.EXTRA_TEXT, numberStr);
        smsIntent.putExtra("sms_body", body);

        return smsIntent;
    }

    public static Intent createSmsIntent(String phoneNumber, String body) {
        Intent smsIntent = null;
        // A non-blank number gives ACTION_SENDTO on an sms: uri, for example sms:12345. A blank or
        // null number falls back to ACTION_VIEW with the messaging MIME type and no recipient.
        if (!StringUtils.isBlank(phoneNumber)) {
            smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"
                    + phoneNumber));
        } else {
            smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
            smsIntent.setType("vnd.android-dir/mms-sms");
        }

        // The body is attached in both branches.
        smsIntent.putExtra("sms_body", body);
        return smsIntent;
    }

    public static Intent createContactPickIntent() {
        // The content uri comes from ContactProvider's singleton.
        return new Intent(Intent.ACTION_PICK,
                ContactProvider.getInstance().getContentUri());
    }

    public static Uri readDataUri(Intent intent) throws MissingDataException {
        // All three accessors perform the same requireData check.
        return IntentManager.requireData(intent);
    }

    public static Uri getDataUri(Intent intent) throws MissingDataException {
        return IntentManager.requireData(intent);
    }

    public static Uri requireDataUri(Intent intent) throws MissingDataException {
        return IntentManager.requireData(intent);
    }

    public static void ensureMainActivity(Activity callerActivity) {
        // Starts the main tabs only when they are not already running, building the launch intent
        // from the application context.
        if (!MainTabFragmentActivity.isActivityRunning()) {
            Context appContext = callerActivity.getApplicationContext();
            callerActivity.startActivity(MainTabFragmentActivity
                    .getLaunchIntent(appContext));
        }
    }

    /** The default target of an incoming link: the main screen, carrying the link's data and extras. */
    public static Intent createIntent(Context context, Intent original) {
        // The data uri is copied even when null, and extras are merged only when present; the
        // original's action and flags are not copied.
        final Intent intent = MainTabFragmentActivity.createIntent(context);
        if (original != null) {
            intent.setData(original.getData());
            if (original.getExtras() != null) {
                intent.putExtras(original.getExtras());
            }
        }
        return intent;
    }

    /** The main screen for a shared link, with its image url. */
    public static Intent createIntent(Context context, String imageUrl, Object unused, Intent original) {
        final Intent intent = createIntent(context, original);
        if (imageUrl != null) {
            // A null url adds nothing, unlike newChatRoomIntent, which puts the url in
            // unconditionally.
            intent.putExtra(Actions.imageUrl, imageUrl);
        }
        return intent;
    }

    /** The main screen opened on a conversation (chat room id), carrying the original's content. */
    public static Intent buildChatRoomIntent(Context context, long chatRoomId, Object unused, Intent original) {
        final Intent intent = createIntent(context, original);
        // The chat room id is added after the original's extras, so it overrides any chatRoomId
        // key they carried.
        intent.putExtra(Actions.chatRoomId, chatRoomId);
        return intent;
    }

    /** The main screen for an "enter chat room" link: image url, hint flag and title. */
    public static Intent newChatRoomIntent(Context context, String imageUrl, boolean isHint, String title) {
        // Starts from a bare main-screen intent, with no original intent's data or extras.
        final Intent intent = MainTabFragmentActivity.createIntent(context);
        intent.putExtra(Actions.imageUrl, imageUrl);
        intent.putExtra(Actions.isHint, isHint);
        intent.putExtra(Actions.title, title);
        return intent;
    }

    /** The main tabs on the More tab (alert settings live there). */
    public static Intent newAlertSettingsIntent(Context context) {
        // The tab choice goes through MainTabFragmentActivity's static pending state rather than
        // the intent, so it is set before the intent is built and handed out.
        MainTabFragmentActivity.setPendingTabMore();
        return MainTabFragmentActivity.createIntent(context);
    }

    /** The event web page for a gift link. */
    public static Intent newGiftIntent(Context context, String dataString) {
        final Intent intent = new Intent(context, EventActivity.class);
        // Uri.parse throws NullPointerException on a null dataString.
        intent.setData(Uri.parse(dataString));
        return intent;
    }
}
