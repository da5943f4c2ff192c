/*
 * Applies the server's login configuration to the stored user and preference singletons, and runs
 * the steps around authentication. applyConfig passes a ConnectionInfo to applyConfigFields. That
 * method reads every field first, then writes them into LocalUser, VoipPreferences,
 * MorePerferences and the push managers in separately guarded blocks, and finally recomputes the
 * More badge through updateNoticeCount. resetUserState returns LocalUser to an unauthenticated
 * state and writes -1 into the settings and shortcut statuses; the next applyConfigFields call
 * turns that -1 into 0 instead of taking the server value. The remaining methods queue profile,
 * settings, popup-notice, device and push-key requests through DataManager, two of them only for a
 * fully authenticated user.
 */
package com.callenor.sos.manager;

import android.app.Activity;
import android.content.Context;

import com.callenor.sos.R;
import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpHandler;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.NamedItem;
import com.callenor.sos.launcher.BroadcastNotification;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.model.MorePerferences;
import com.callenor.sos.net.BookingExecutor;
import com.callenor.sos.thumbnailcache.DownloadBitmapHandler;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.NotificationController;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AuthRefreshRunnable;
import unnamed.AuthSuccessJob;
import unnamed.LogEventRunnable;
import unnamed.LoginJob;
import unnamed.OpenNoticeListener;
import unnamed.PreloadRunnable;
import unnamed.ProfileUpdateJob2;

/**
 * Obtained through getInstance from the Managers registry; the private constructor keeps other
 * code from creating instances, and dispose has nothing to release.
 */
final public class AuthManager implements MyDisposable {

    /**
     * Public aliases of Actions keys, so callers can refer to these status and notification names
     * through AuthManager.
     */
    public final static String authenticationStatus = Actions.authenticationStatus;
    public final static String NOTIFICATION_WILL_BE_DEACTIVATED_KAKAO_MEMBERSHIP = Actions.authManager_NOTIFICATION_WILL_BE_DEACTIVATED_KAKAO_MEMBERSHIP;
    public final static String NOTIFICATION_POPUP_NOTICE = Actions.authManager_NOTIFICATION_POPUP_NOTICE;
    public final static String NOTIFICATION_NEW_NOTICE = Actions.authManager_NOTIFICATION_NEW_NOTICE;
    public final static String NOTIFICATION_KAKAO_ACCOUNT_STATUS_EXPIRED = Actions.authManager_NOTIFICATION_KAKAO_ACCOUNT_STATUS_EXPIRED;

    private AuthManager()
    {

    }

    static public AuthManager getInstance() {
        // The cast assumes the registry holds an AuthManager under this class key.
        return (AuthManager) Managers.getInstance(AuthManager.class);
    }

    /**
     * Builds a service bit set from a JSON array of entries: the Actions keys store, itemstore,
     * plusfriend, gamecenter, theme, kakaopage and bargain add 1, 2, 4, 8, 16, 32 and 64, each
     * only when its value is exactly 1. Example: [{store:1, theme:1, bargain:0}] gives 1 + 16 =
     * 17. A string that is not a JSON array is logged and yields 0.
     */
    static private int parseServiceFlags(final String shortcutStr){
        int count = 0;
        try {
            JSONArray array = new JSONArray(shortcutStr);
            try {
                for (int i = 0 ; i < array.length() ; i++) {
                    // An element that is not an object, or whose flag is not an integer, is
                    // skipped silently so the other elements still count.
                    try {
                        if (array.getJSONObject(i).has(Actions.store) && array.getJSONObject(i).getInt(Actions.store) == 1) {
                            count++;
                        }
                        if (array.getJSONObject(i).has(Actions.itemstore) && array.getJSONObject(i).getInt(Actions.itemstore) == 1) {
                            count = count + 2;
                        }
                        if (array.getJSONObject(i).has(Actions.plusfriend) && array.getJSONObject(i).getInt(Actions.plusfriend) == 1) {
                            count = count + 4;
                        }
                        if (array.getJSONObject(i).has(Actions.gamecenter) && array.getJSONObject(i).getInt(Actions.gamecenter) == 1) {
                            count = count + 8;
                        }
                        if (array.getJSONObject(i).has(Actions.theme) && array.getJSONObject(i).getInt(Actions.theme) == 1) {
                            count = count + 16;
                        }
                        if (array.getJSONObject(i).has(Actions.kakaopage) && array.getJSONObject(i).getInt(Actions.kakaopage) == 1) {
                            count = count + 32;
                        }
                        if (array.getJSONObject(i).has(Actions.bargain) && array.getJSONObject(i).getInt(Actions.bargain) == 1) {
                            count = count + 64;
                        }
                    } catch (JSONException e1) {
                    }
                }
            } catch(Exception e){
                Logger.e(e);
            }
        } catch(JSONException e){
            Logger.e(e);
        }
        return count;
    }

    /**
     * isCfh only changes how the member's profile image URL is stored, directly or through the
     * retrying setter.
     */
    public static void applyConfig(ConnectionInfo results0, final boolean isCfh)
    {
        applyConfigFields(results0, isCfh);
    }

    public final void showNoticeNotification() {
        NotificationController.showMessageWithCallback(R.string.ERROR_VERSION_UPDATE_REQUIRED, new AuthRefreshRunnable(this));
    }

    public static void checkPopupNotice(final AuthManager logic, final ConnectionInfo results0) {
        // A missing popupNoticeId reads as 0 and takes the clearing branch.
        final int popupNoticeId = results0.getInt(Actions.popupNoticeId, 0);
        final LocalUser localUser = LocalUser.getSharedInstance();
        // Three cases: id 0 marks the notice as shown and forgets the stored id; an id equal to
        // the stored one does nothing; a new id fetches the notice only while no popup is showing,
        // so a second popup is not stacked on the first.
        if(popupNoticeId == 0){
            localUser.setPopupNoticeShown(true); // clear popup notice flag
            localUser.setPopupNoticeId(0);
        } else if(localUser.getPopupNoticeId() != popupNoticeId) {
            // check if alert is showing
            if(!localUser.isPopupNoticeShowing()) {
                // will show popup notice
                LoginJob runnable =
                        new LoginJob(
                                logic,
                                new HttpReqData()
                                        .markNoRequest()
                                        .clearLooper()
                                ,
                                localUser,
                                popupNoticeId
                        );
                // The job receives this manager, LocalUser and the id for handling the response;
                // the request data is marked no-request and has its looper cleared.
                DataManager.sendPaRequest(runnable, popupNoticeId);
            }
        }
    }

    /**
     * Computes the More badge count. current is a mask of services present in the stored
     * shortcuts, by key presence alone whatever the value, on the same 1 to 64 bits as
     * parseServiceFlags. Server and local statuses are ORed, the service status is ANDed with
     * current so services no longer listed drop out, both are saved back as local statuses, and
     * the set bits are counted.
     */
    private static int updateNoticeCount() {
        int current = 0;

        //현재 앱에 대한 서비스 변경사항 갱신
        String shortcut = MorePerferences.getInstance().getShortcuts();
        try {
            JSONArray array = new JSONArray(shortcut);
            for (int i = 0 ; i < array.length() ; i++) {
                try {
                    if (array.getJSONObject(i).has(Actions.store)) {
                        current++;
                    }
                    if (array.getJSONObject(i).has(Actions.itemstore)) {
                        current = current + 2;
                    }
                    if (array.getJSONObject(i).has(Actions.plusfriend)) {
                        current = current + 4;
                    }
                    if (array.getJSONObject(i).has(Actions.gamecenter)) {
                        current = current + 8;
                    }
                    if (array.getJSONObject(i).has(Actions.theme)) {
                        current = current + 16;
                    }
                    if (array.getJSONObject(i).has(Actions.kakaopage)) {
                        current = current + 32;
                    }
                    if (array.getJSONObject(i).has(Actions.bargain)) {
                        current = current + 64;
                    }
                } catch (JSONException e1) {
                }
            }
        }catch(JSONException e){
            Logger.e(e);
        }

        //알림 설정 처리
        int settingSetting = MorePerferences.getInstance().getSettingsStatus();
        settingSetting = settingSetting | MorePerferences.getInstance().getLocalSettingsStatus();

        //서비스 이용 처리
        int serviceSetting = MorePerferences.getInstance().getShortcutsStatus() | MorePerferences.getInstance().getLocalShortcutsStatus();
        // Example: a service status of 17 (store and theme) with only store and theme present
        // keeps 17; if theme disappears from the shortcuts, current is 1 and the stored result
        // becomes 1.
        serviceSetting = serviceSetting & current;

        // 최신 정보 세팅
        MorePerferences.getInstance().setLocalSettingsStatus(settingSetting);
        MorePerferences.getInstance().setLocalShortcutsStatus(serviceSetting);

        // 개수 정보 총합
        int noticeCount = 0;

        // Only the five lowest settings bits (1 to 16) count, and the seven service bits add the
        // rest, so the result lies between 0 and 12. Example: settings 5 and services 17 give 2 +
        // 2 = 4.
        if((settingSetting & 1) != 0) { noticeCount++; }
        if((settingSetting & 2) != 0) { noticeCount++; }
        if((settingSetting & 4) != 0) { noticeCount++; }
        if((settingSetting & 8) != 0) { noticeCount++; }
        if((settingSetting & 16) != 0) { noticeCount++; }

        if((serviceSetting & 1) != 0) { noticeCount++; }
        if((serviceSetting & 2) != 0) { noticeCount++; }
        if((serviceSetting & 4) != 0) { noticeCount++; }
        if((serviceSetting & 8) != 0) { noticeCount++; }
        if((serviceSetting & 16) != 0) { noticeCount++; }
        if((serviceSetting & 32) != 0) { noticeCount++; }
        if((serviceSetting & 64) != 0) { noticeCount++; }

        return noticeCount;
    }

    /**
     * Every value is read before any write. Absent keys take the defaults given here, such as aom
     * availability Disabled, gcm availability Enabled, iab version 3 and VoIP device availability
     * true.
     */
    private static void applyConfigFields(final ConnectionInfo results0, final boolean isCfh)
    {

        String alertSound = results0.getStringOrDefault(Actions.alertSound, null);
        int available = results0.getInt(Actions.available, 0);
        int available2 = results0.getInt(Actions.available2, 0);
        String aomAppId = results0.getStringOrDefault(Actions.aomAppId, null);
        int aomAvailabilityNumber = results0.getInt(Actions.aomAvailability, Availability.Disabled.getValue());
        String apps = results0.getStringOrDefault(Actions.apps, null);

        String newApps =  results0.getStringOrDefault(Actions.newApps, null);
        String newGames =  results0.getStringOrDefault(Actions.newGames, null);

        String cacheFarm = results0.getStringOrDefault(Actions.cacheFarm, null);
        String campaignBanner = results0.getStringOrDefault(Actions.campaignBanner, null);
        // chattingPlus is true whenever the key exists at all; only then does its sub-info supply
        // lastModified and lastAdded, which stay false otherwise.
        final boolean chattingPlus = results0.containsKey(Actions.chattingPlus);
        int contactNameSync = results0.getInt(Actions.contactNameSync, 0);
        String emailAddress = results0.getStringOrDefault(Actions.emailAddress, null);
        int emailStatus = results0.getInt(Actions.emailStatus, 0);
        // The phone numbers and the recent version use getString, while most other strings use
        // getStringOrDefault with a null default.
        String formattedNsnNumber = results0.getString(Actions.formattedNsnNumber);
        String formattedPstnNumber = results0.getString(Actions.formattedPstnNumber);
        boolean friendAutomation = results0.getBooleanValue(Actions.friendAutomation);
        boolean friendRecommendation = results0.getBooleanValue(Actions.friendRecommendation);
        int gcmAvailabilityNumber = results0.getInt(Actions.gcmAvailability, Availability.Enabled.getValue());
        int iabVersion = results0.getInt(Actions.iab_version, 3);
        String linkedServices = results0.getStringOrDefault(Actions.linkedServices, null);
        int conf = results0.getInt(Actions.locoConfRevision, 0);
        boolean mchatPushAlert = results0.getBooleanValue(Actions.mchatPushAlert);
        String nConf = results0.getStringOrDefault(Actions.nConf, null);
        String nsnNumber = results0.getString(Actions.nsnNumber);
        boolean pushPreview = results0.getBooleanValue(Actions.pushPreview);
        String recentVersion = results0.getString(Actions.recentVersion);
        int settings = results0.getInt(Actions.settingsStatus, 0);
        String shortcuts = results0.getStringOrDefault(Actions.shortcuts, null);
        int since = results0.getInt(Actions.since, 0);
        boolean supportChannel = results0.getBoolean(Actions.supportChannel, false);
        boolean supportHttpApi = results0.getBoolean(Actions.supportHttpApi, false);
        boolean useSub = results0.getBoolean(Actions.useSub, false);
        int uuidChangeableCount = results0.getInt(Actions.uuidChangableCount, 0);
        boolean uuidSearchable = results0.getBoolean(Actions.uuidSearchable, false);
        boolean voipAvailableCountry = results0.getBoolean(Actions.voipAvailableCountry, false);
        boolean voipAvailableDevice = results0.getBoolean(Actions.voipAvailableDevice, true);
        boolean voipAvailability = results0.getBoolean(Actions.voipAvailability, true);
        boolean lcsAgreed = results0.getBoolean(Actions.lcsAgreed, false);
        String additionalTab = results0.getStringOrDefault(Actions.additionalTab, null);
        boolean isAppCenterAvailable = results0.getBoolean(Actions.isAppCenterAvailable, false);

        ConnectionInfo chattingPlusInfo = null;
        if(chattingPlus)
            chattingPlusInfo = results0.getSubInfo(Actions.chattingPlus);

        boolean lastModified = chattingPlusInfo != null ? chattingPlusInfo.getBoolean(Actions.lastModified, false) : false;
        boolean lastAdded = chattingPlusInfo != null ? chattingPlusInfo.getBoolean(Actions.lastAdded, false) : false ;

        Logger.dev(LogTag.LOCO, "LocoConfRevision:%s", conf);
        // The configuration revision is logged and handed to BookingExecutor before any LocalUser
        // field is written.
        BookingExecutor.executor(conf);

        final LocalUser localUser = LocalUser.getSharedInstance();
        // Captured before clearPreferences so that, after the final resetPreferences, a change in
        // the push preview setting can be detected and broadcast.
        boolean bPreSettingPushPreview = localUser.isPushPreviewEnabled();
        // local users settings
        localUser.clearPreferences();

        // A failure in this block or the block after linked services calls resetPreferences and
        // returns, skipping every later step, including the member profile and the More data.
        try {

            localUser.setAlertSound(alertSound);
            localUser.setAvailableMask(available);
            localUser.setAvailable2Mask(available2);

            // cache farm updated when new configuration is being loaded
            if (!StringUtils.isWhitespace(cacheFarm)) {
                localUser.setCacheFarm(cacheFarm);
            }

            localUser.setChattingPlusAvailable(chattingPlus);
            // ORed with the stored value, so once either flag is true a later configuration cannot
            // set it back to false here.
            localUser.setLastAdded(localUser.isLastAdded() || lastAdded);
            localUser.setLastModified(localUser.isLastModified() || lastModified);
            localUser.setContactNameSync(ContactNameSync.fromCode(contactNameSync));
            localUser.setFriendAutomation(friendAutomation);
            localUser.setFriendRecommendation(friendRecommendation);
            localUser.setMultiChatPush(mchatPushAlert);
            localUser.setPushPreview(pushPreview);
            localUser.setUuidSearchable(uuidSearchable);
            localUser.setIabVersion(iabVersion);
        } catch(Exception e){
            localUser.resetPreferences();
            Logger.e(e);
            return;
        }

        try{
            // Linked services get their own block: a failure is only logged and the remaining
            // steps still run.
            localUser.setLinkedServices(linkedServices);
        } catch(Exception e){
            Logger.e(e);
        }

        try {

            // With no email address the account status is forced to 0 and the email cleared,
            // whatever emailStatus holds.
            if (StringUtils.isEmpty(emailAddress)) {
                localUser.setKakaoAccountStatus(0);
                localUser.setKakaoAccountEmail(null);
            } else {
                localUser.setKakaoAccountStatus(emailStatus);
                localUser.setKakaoAccountEmail(emailAddress);

            }
            localUser.setRecentVersion(recentVersion);
            localUser.setSupportChannel(supportChannel);
            localUser.setSupportHttpApi(supportHttpApi);
            localUser.setUseSub(useSub);
            localUser.setUuidChangeableCount(uuidChangeableCount);
            // Writes back the VoIP receive value already stored; nothing from the response is used
            // for it.
            localUser.setVoipReceive(localUser.isVoipReceiveEnabled());
            localUser.setFormattedPstnNumber(formattedPstnNumber);
            localUser.setRawPhoneNumber(nsnNumber);
            localUser.setFormattedNsnNumber(formattedNsnNumber);
            localUser.setUuidChangeableCount(uuidChangeableCount);
        } catch(Exception e){
            localUser.resetPreferences();
            Logger.e(e);
            return;
        }

        try {
            // User id, UUID and account id are replaced only when their keys are present.
            // Nickname, the sex and region strings, status message, type and the image URLs are
            // always overwritten, and those read with getStringOrDefault become empty strings when
            // missing.
            if (results0.containsKey(Actions.member)) {
                ConnectionInfo member = results0.getSubInfo(Actions.member);
                if (member != null) {
                    if (member.containsKey(Actions.userId))
                        localUser.setPch(member.getLongValue(Actions.userId));

                    if (member.containsKey(Actions.UUID))
                        localUser.setUUID(member.getString(Actions.UUID));

                    if (member.containsKey(Actions.accountId))
                        localUser.setAccountId(member.getLongValue(Actions.accountId));

                    localUser.setNickName(member.getString("nickName"));
                    // Sex and region are kept as raw strings under SOS_ preference keys instead of
                    // dedicated setters.
                    localUser.getPreferences().setString("SOS_sex", member.getStringOrDefault("sex", ""));
                    LocalUser.getSharedInstance().getPreferences().setString("SOS_Region", member.getStringOrDefault("address", ""));
                    localUser.setStatusMessage(member.getStringOrDefault("statusMessage", ""));
                    localUser.setUserType(USER_TYPE.fromValue(member.getIntValue(Actions.type)));

                    // With isCfh the URL is stored directly; otherwise
                    // updateProfileImageUrlWithRetry is used.
                    if(isCfh) localUser.setProfileImageUrl(member.getStringOrDefault("profileImageUrl", ""));
                    else localUser.updateProfileImageUrlWithRetry(member.getStringOrDefault("profileImageUrl", ""));

                    localUser.setFullProfileImageUrl(member.getStringOrDefault("fullProfileImageUrl", ""));

                }
            }

            // Logo and splash URLs are saved only when they differ from the stored ones, but any
            // non-blank URL is downloaded on every configuration, changed or not.
            final String companyLogoUrl = results0.getStringOrDefault("companyLogo", "");
            if (!StringUtils.equals(companyLogoUrl, LocalUser.getSharedInstance().getPreferences().getString("SOS_Company_Logo", ""))) {
                LocalUser.getSharedInstance().getPreferences().setString("SOS_Company_Logo", companyLogoUrl);
            }
            if (!StringUtils.isWhitespace(companyLogoUrl)) {
                DownloadBitmapHandler.downloadingBitmap(companyLogoUrl);
            }
            final String companySplashUrl = results0.getStringOrDefault("companySplash", "");
            if (!StringUtils.equals(companySplashUrl, LocalUser.getSharedInstance().getPreferences().getString("SOS_Company_Splash", ""))) {
                LocalUser.getSharedInstance().getPreferences().setString("SOS_Company_Splash", companySplashUrl);
            }
            if (!StringUtils.isWhitespace(companySplashUrl)) {
                DownloadBitmapHandler.downloadingBitmap(companySplashUrl);
            }

        } catch(Exception e){
            // Failures in the member or image section are only logged; the VoIP and More section
            // below still runs.
            Logger.e(e);
        }

        try{
            localUser.setLocationAgree(lcsAgreed);
            localUser.setAdditionalTab(additionalTab);
            VoipPreferences.getInstance().setVoipAvailableCountry(voipAvailableCountry);
            VoipPreferences.getInstance().setVoipAvailableDevice(voipAvailableDevice);
            VoipPreferences.getInstance().setVoipAvailability(voipAvailability);

            // Apps, new apps, new games and campaign banner are copied as received, null included
            // when the key was absent.
            MorePerferences.getInstance().setApps(apps);

            MorePerferences.getInstance().setNewApps(newApps);
            MorePerferences.getInstance().setNewGames(newGames);

            MorePerferences.getInstance().setCampaignBanner(campaignBanner);

            // -1 is the marker written by resetUserState: the first configuration after a reset
            // stores 0, and only later ones take the server's settingsStatus.
            if (MorePerferences.getInstance().getSettingsStatus() == -1) {
                MorePerferences.getInstance().setSettingsStatus(0);
            } else {
                MorePerferences.getInstance().setSettingsStatus(settings);
            }
            MorePerferences.getInstance().setShortcuts(shortcuts);

            // Same marker for shortcuts; otherwise the status is rebuilt from the shortcuts JSON
            // with parseServiceFlags, so a list enabling only store gives 1.
            if (MorePerferences.getInstance().getShortcutsStatus() == -1) {
                MorePerferences.getInstance().setShortcutsStatus(0);
            } else {
                MorePerferences.getInstance().setShortcutsStatus(parseServiceFlags(shortcuts));
            }

            MorePerferences.getInstance().setSince(since);

            MorePerferences.getInstance().setAppCenterAvailable(isAppCenterAvailable);

            AOMPushManager aomPushManager = AOMPushManager.getSharedInstance();
            aomPushManager.setAppId(aomAppId);
            aomPushManager.setAvailability(Availability.fromValue(aomAvailabilityNumber));
            // The server's GCM availability is applied only when GCMManager already reports itself
            // available.
            if (GCMManager.getInstance().isAvailable()) {
                GCMManager.getInstance().setAvailability(Availability.fromValue(gcmAvailabilityNumber));
            }

            HttpConfig.getInstance().setConfig(nConf);

            // Pairs with the clearPreferences call near the top; each error path calls it too
            // before leaving.
            localUser.resetPreferences();

            if (localUser.isPushPreviewEnabled() != bPreSettingPushPreview) {
                BroadcastNotification.sendPushPreviewSetting();
            }

            // The count is stored as the badge even when 0; the new-notice notification carrying
            // the count is posted only for a positive value.
            int count = updateNoticeCount();
            MorePerferences.getInstance().setMoreFunctionBadgeCount(count);
            if(count > 0) {
                NotificationCenter.getInstance().postNotification(NOTIFICATION_NEW_NOTICE, count);
            }

        } catch(Exception e){
            localUser.resetPreferences();
            Logger.e(e);
        }
    }

    public static void onCleared() {

    }

    @Override
    public final void dispose() {
        //do nothing
    }

    /**
     * 마지막 확인 후 7일이 지났으면 새 버전 안내를 확인한다
     */
    public final void notifyIfStale(final Context context) {
        final Date updatedAt = LocalUser.getSharedInstance().getLastCheckUpToDate();
        final Calendar refreshAt = Calendar.getInstance();
        refreshAt.setTime(updatedAt);
        refreshAt.add(Calendar.DAY_OF_MONTH, 7);
        // The prompt is due 7 days after the last check: a check on the 1st at noon makes it due
        // from the 8th at noon, and any call at or after that moment runs this branch.
        if (refreshAt.getTimeInMillis() <= System.currentTimeMillis()) {
            // The dialog appears only when the recent version is not supported, but the last check
            // time is updated either way.
            if (!LocalUser.getSharedInstance().isRecentVersionSupported()) {
                // warn users about new update available
                final String message =  String.format(context.getString(R.string.NEW_VERSION_INFO), LocalUser.getSharedInstance().getRecentVersion());

                // Records the page code A006 before the dialog is shown.
                TrackingManager.getInstance().pushPage("A006");
                new NotificationController(context).showConfirmDialog(message, new OpenNoticeListener(this, context),
                        new LogEventRunnable(this));
            }

            // update next check time
            LocalUser.getSharedInstance().updateLastCheckTime();
        }
    }

    /**
     * Requests the profile for the stored account id with a cache-only request and no looper;
     * unlike loadMoreSettings, postLoginJob travels inside ProfileUpdateJob2 instead of being the
     * request handler.
     */
    public final void loadUserProfile(HttpHandler postLoginJob) {
        // 프로필 정보를 불러온다.
        DataManager.requestUserProfile(
                new ProfileUpdateJob2(
                        this,
                        new HttpReqData()
                                .enableCacheOnly()
                                .clearLooper(),
                        postLoginJob
                ),
                LocalUser.getSharedInstance().getAccountId());
    }

    /**
     * postLoginJob is set as the handler of the request data, which is marked no-request with its
     * looper cleared.
     */
    public final void loadMoreSettings(HttpHandler postLoginJob) {
        // 더보기에서 서버로 받아오는 데이터를 가져오기 위한 추가적인 처리
        DataManager.requestMoreSettings(
                new AuthSuccessJob(
                        this,
                        new HttpReqData()
                                .setHandler(postLoginJob)
                                .markNoRequest()
                                .clearLooper()
                )
        );

    }

    public static void requestSyncIfLoggedIn() {
        // Device info is sent only for a fully authenticated user; otherwise the call does
        // nothing.
        if (LocalUser.getSharedInstance().isFullyAuthenticated()) {
            DataManager.updateDeviceInfo();
        }
    }

    public static void refreshDirectories() {
        // The current session hash is what the directory data is saved under.
        String sessionHash = LocalUser.getSharedInstance().getSessionHash();

        // refresh directory data
        DirectoryManager.getInstance().saveData(sessionHash);
    }

    /**
     * 미리 불러오기 작업을 큐에 넣는다
     */
    public static void enqueueResetTask() {
        // PreloadRunnable is queued for the main thread instead of running inline.
        IOTaskQueue.getInstance().runOnMainThread(new PreloadRunnable());
    }

    /**
     * Returns the user to NothingDone. The authentication check runs first because the old session
     * key and phone number must be copied before the originals are nulled. Any exception still
     * ends in resetPreferences, pairing with the clearPreferences at the top.
     */
    public static void resetUserState() {
        LocalUser.getSharedInstance().clearPreferences();

        try {
            // 본인 인증이 완료되었다면 오래된 세션키와 전화번호를 저장하고
            // 재인증 상태를 표시한다.
            if (LocalUser.getSharedInstance().isFullyAuthenticated()) {
                LocalUser.getSharedInstance().setOldSessionKey(LocalUser.getSharedInstance().getSessionKey());
                LocalUser.getSharedInstance().setOldIdentifiedPhoneNumber(LocalUser.getSharedInstance().getIdentifiedPhoneNumber());
                LocalUser.getSharedInstance().setNeedToReauthenticate(true);
            }

            // 초기화
            LocalUser.getSharedInstance().setPch(0);
            // The authentication step goes back to NothingDone, the first value before TermsDone.
            LocalUser.getSharedInstance().setAuthenticationStatus(AuthenticationStatus.NothingDone);
            LocalUser.getSharedInstance().setIdentifiedPhoneNumber(null);
            LocalUser.getSharedInstance().setSessionKey(null);
            LocalUser.getSharedInstance().clearKakaoAccountVerifyEmail();
            LocalUser.getSharedInstance().setKakaoAccountEmail(null);
            LocalUser.getSharedInstance().setKakaoAccountStatus(0);
            LocalUser.getSharedInstance().setFristLoading(true);
            LocalUser.getSharedInstance().setNeedToEmbeddingList(true);
            // applyConfigFields sees these -1 markers on the next configuration and replaces them
            // with 0.
            MorePerferences.getInstance().setSettingsStatus(-1); //알림 사용자 설정 초기화
            MorePerferences.getInstance().setShortcutsStatus(-1); //서비스 이용 사용자 설정 초기화
            LocalUser.getSharedInstance().resetPreferences();
            // A null Activity is passed, so the default theme is applied without restarting the
            // screen.
            ThemeManager.getInstance().applyTheme((Activity) null, ThemeManager.getInstance().getDefaultTheme());

            DirectoryManager.getInstance().clearData();
        } catch(Exception e) {
            LocalUser.getSharedInstance().resetPreferences();
        }
    }

    /**
     * Valid means non-blank and made only of lowercase ASCII letters, digits and commas, since the
     * comma is part of the character class: "abc12" and "a,b" pass, while "Abc" leaves "A" and
     * fails, as does any string with a space.
     */
    public static boolean isValidUserId(final String userId) {
        if (StringUtils.isBlank(userId)) {
            return false;
        }
        String availableId = userId.replaceAll("[a-z,0-9]", "");
        if (availableId.length() > 0) {
            return false;
        }
        return true;
    }

    public static void onPaused() {

    }

    /**
     * 현재 사용하는 디바이스를 서버에 통보한다.
     */
    public static void requestGcmPushKey(final HttpHandler requester, final NamedItem param) {
        // The push key is sent only for a fully authenticated user; before that this call does
        // nothing.
        if (LocalUser.getSharedInstance().isFullyAuthenticated()) {
            DataManager.requestUpdateGcmPushKey(requester, param);
        }
    }

}
