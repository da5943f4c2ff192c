/*
 * Keeps the signed-in user's account, session and app settings in one named preference store (a
 * ValueMapInterface), with typed getters and setters that each read or write a single key and
 * supply a default when it is missing. Token values go through one EncryptedStringPref per key,
 * built on demand and kept in prefsCache. The pch and the old session key are AES-encrypted with
 * the class key before they are stored. A few values are cached in fields and reset only by
 * certain writes. Setters that change profile data refresh the lazily built Friend, except while a
 * batch commit opened by clearPreferences is still pending.
 */
package com.callenor.sos.manager;

import android.os.Build;

import com.callenor.sos.activity.main.TabType;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.constant.DeployPhase;
import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.data.ResponseConverter;
import com.callenor.sos.data.friend.IFriendFieldReader;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.ServiceLinkUtil;
import com.callenor.sos.log.Logger;
import com.callenor.sos.message.TEXT_SIZE;
import com.callenor.sos.model.ValueMapInterface;
import com.callenor.sos.net.SupportedTypeMap;
import com.callenor.sos.util.AesCipher;
import com.callenor.sos.util.DigestUtil;
import com.callenor.sos.util.FileUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EncryptedStringPref;
import unnamed.LocalUserFriendFieldReader;
import unnamed.ValueMapKeys;

/**
 * The constructor is private, so the instance comes from Managers through getSharedInstance.
 * dispose releases nothing: every value lives in the preference store or in the field caches
 * below.
 */
public final class LocalUser implements MyDisposable {
    /**
     * Used when no mask is stored or reading it throws; it has only the blocking-connection bit
     * set.
     */
    private static int defaultAvailableMask = MANAGER_MASK.USE_BLOCKING_CONNECTION.mask;

    // Placeholder key bytes.
    private static byte[] cipherKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Used as the preference key for the stored override in isAutoResendable.
     */
    public static final String magicValues;

    static {
        magicValues = Actions.debugResendable;
    }

    /**
     * Package-private; when it is non-empty, getCountry prefers it over the stored custom country.
     * No method in this class writes it.
     */
    String deviceCountry;
    private boolean translateOverride;
    private ValueMapInterface preferences;
    /**
     * Holds one EncryptedStringPref per token key, created by getTokenStore; every access
     * synchronizes on this map.
     */
    private Map<String, EncryptedStringPref> prefsCache;
    /**
     * This and the next three fields are read from preferences on first use and are never reloaded
     * by this class, so later writes to those keys go unseen by this instance.
     */
    private Boolean cachedForceRelayUpload;
    private Integer cachedUploadLimit;
    private Integer cachedDownLimit;
    private Long cachedReceiveHeaderTimeout;
    /**
     * 0 means not cached. setUserId, setPch and clearAll reset it so that getPch reads the store
     * again.
     */
    long cachedPch;
    /**
     * Built by getFriend; refreshFriend re-reads its fields after profile values change.
     */
    private Friend myFriend;

    private LocalUser() {
        this.translateOverride = false;
        this.preferences = null;
        this.prefsCache = new HashMap();
        this.cachedPch = 0;
        this.myFriend = null;
        this.cachedForceRelayUpload = null;
        this.cachedUploadLimit = null;
        this.cachedDownLimit = null;
        this.cachedReceiveHeaderTimeout = null;
        // The store is opened with this object passed as its owner, and every getter and setter
        // goes through it.
        this.preferences = new ValueMapKeys(this, "KakaoTalk.perferences");
    }

    private void storeTempProfileUploadedFilePath(String value) {
        this.preferences.setString(Actions.tempProfileUploadedFilePath, value);
    }

    private EncryptedStringPref getTokenStore(String key) {
        EncryptedStringPref storage;
        Object obj = this.prefsCache;
        // Synchronizing makes two threads asking for the same key get the same store object
        // instead of two objects with separate caches.
        synchronized (obj) {
            storage = this.prefsCache.get(key);
            if (storage == null) {
                storage = new EncryptedStringPref(key, this.preferences);
                this.prefsCache.put(key, storage);
            }
        }
        return storage;
    }

    private void setTempProfileFilePath(String value) {
        // The old path is read before it is overwritten so its file can be deleted afterwards; a
        // failed delete is only logged and the new path stays stored.
        String oldPath = getTempProfileFilePath();
        this.preferences.setString(Actions.tempProfileFilePath, value);
        if (StringUtils.isNotEmpty(oldPath)) {
            try {
                FileUtil.deleteFile(oldPath);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    // True when the dotted version is not newer than the running app; unparsable versions count as supported.
    private static boolean isVersionAtMost(String version) {
        // Dots are stripped and the digits parsed as one int: "1.2.3" gives 123 and a running
        // "1.3.0" gives 130, and 130 >= 123 returns true. A null version returns false.
        if (version != null) {
            try {
                int remote = Integer.parseInt(version.replace(".", ""));
                int cv = Integer.parseInt(GlobalApplication.getGlobalApplicationContext().getVersionName().replace(".", ""));
                if (cv >= remote) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                Logger.e(e);
                return true;
            }
        }
        return false;
    }

    private boolean isMaskEnabled(MANAGER_MASK which) {
        // Every bit of which.mask must be set: a stored 0b0110 passes a mask of 0b0100 but fails
        // 0b1100.
        if ((getAvailableMask() & which.mask) == which.mask) {
            return true;
        }
        return false;
    }

    private boolean isUseStateEnabled(USE_STATE which) {
        // When no value is stored, only the USE_IMAGE_TRAILER bit counts as set.
        if ((this.preferences.getInt(Actions.available2, USE_STATE.USE_IMAGE_TRAILER.mask) & which.mask) == which.mask) {
            return true;
        }
        return false;
    }

    public static byte[] getCipherKey() {
        // Returns the shared array itself, which every AesCipher in this class uses, so callers
        // must not modify it.
        return cipherKey;
    }

    public final long getUserId() {
        return this.preferences.getLong(Actions.userId, 0);
    }

    private int getAvailableMask() {
        // Any exception while reading is logged as a warning, and the default mask is returned.
        try {
            return this.preferences.getInt(Actions.available, defaultAvailableMask);
        } catch (Exception e) {
            Logger.w(e);
            return defaultAvailableMask;
        }
    }

    private IFriendFieldReader createFriendFieldReader() {
        return new LocalUserFriendFieldReader(this);
    }

    private void refreshFriend() {
        // Skipped when no Friend has been built yet, since getFriend reads fresh fields, and while
        // a batch commit is pending; resetPreferences refreshes once the batch ends. On failure
        // the Friend keeps its old fields.
        if (this.myFriend != null && !this.preferences.isBatchCommit()) {
            try {
                this.myFriend.readFields(createFriendFieldReader());
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * The legacy user id; getPch falls back to it while no pch is stored.
     */
    public final void setUserId(long userId) {
        this.preferences.setLong(Actions.userId, userId);
        // getPch may have cached the old user id as its fallback, so the cache is cleared to pick
        // up the new value.
        this.cachedPch = 0;
    }

    /**
     * The session id the SOS server issues at registration or login; it is kept as the session
     * key.
     */
    public final String getSessionId() {
        return getSessionKey();
    }

    public final void setSessionId(String sessionId) {
        setSessionKey(sessionId);
    }

    public final String getCountryIso() {
        return getCountry();
    }

    /**
     * The dialling code, "" when none is stored.
     */
    public final String getCountryCode() {
        return StringUtils.defaultString(getCountryCodeRaw());
    }

    public final String getPhoneNumber() {
        return this.preferences.getString(Actions.phone_number, null);
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.preferences.setString(Actions.phone_number, phoneNumber);
    }

    /**
     * 1 when the SIM's own number ends with the registered phone number, else 0.
     */
    public final int getSimEq() {
        // Example: SIM number "+15550100" and registered "5550100" give 1; if either is empty or
        // null, the result is 0.
        String simNumber = HwManager.getInstance().getPhoneNumber();
        String phoneNumber = getPhoneNumber();
        return StringUtils.isNotEmpty(simNumber) && StringUtils.isNotEmpty(phoneNumber) && simNumber.endsWith(phoneNumber) ? 1 : 0;
    }

    /**
     * The key the server returns with the verification SMS, sent back with the pass code.
     */
    public final String getAuthKey() {
        return this.preferences.getString("auth_key", null);
    }

    public final void setAuthKey(String authKey) {
        this.preferences.setString("auth_key", authKey);
    }

    /**
     * The pass code the user entered from the verification SMS.
     */
    public final String getPassCode() {
        return this.preferences.getString(Actions.passcode, null);
    }

    public final void setPassCode(String passCode) {
        this.preferences.setString(Actions.passcode, passCode);
    }

    public final String getUuid() {
        return this.preferences.getString(Actions.UUID, null);
    }

    public static LocalUser getSharedInstance() {
        return (LocalUser) Managers.getInstance(LocalUser.class);
    }

    public final String getNickName() {
        return this.preferences.getString(Actions.nickName, null);
    }

    public final void setRefreshToken(String token) {
        getTokenStore(Actions.refresh_token).setValue(token);
    }

    public final void setUUID(String uuid) {
        this.preferences.setString(Actions.UUID, uuid);
    }

    /**
     * Whether an incoming message opens the message popup screen: the "notify on screen" setting
     * (Actions.enableNotificationScreenOn, as isScreenOnNotificationEnabled).
     */
    public final boolean isMessagePopupEnabled() {
        return this.preferences.getBoolean(Actions.enableNotificationScreenOn, true);
    }

    /**
     * Whether in-app banners show while the app is in front: the toast setting
     * (Actions.enableNotificationToast, as isNotificationToastEnabled).
     */
    public final boolean isInAppNotificationEnabled() {
        return this.preferences.getBoolean(Actions.enableNotificationToast, true);
    }

    public final boolean isNotificationToastEnabled() {
        return this.preferences.getBoolean(Actions.enableNotificationToast, true);
    }

    public final String getSmsRequestToken() {
        return this.preferences.getString(Actions.smsRequestToken, null);
    }

    public final void setTempProfileUploadedFilePath(String srv) {
        storeTempProfileUploadedFilePath(srv);
    }

    public final String getSessionHash() {
        String sessionKey = getSessionKey();
        if (StringUtils.isBlank(sessionKey)) {
            return "";
        }
        // The hash input is pch, a literal "w", then the session key: pch 42 and key "abc" give
        // "42wabc". The algorithm name is Actions.SHA followed by "-256". A blank key returns ""
        // without hashing.
        return DigestUtil.computeHash(String.format("%sw%s", new Object[]{Long.valueOf(getPch()), sessionKey}), String.format("%s-256", new Object[]{Actions.SHA}));
    }

    public final void setCountryCode(String countryCode) {
        this.preferences.setString(Actions.country_code, countryCode);
    }

    public final void setChattingTarget(String chattingTarget) {
        // The key joins two constants; getChattingTarget reads the same joined key.
        this.preferences.setString(new StringBuilder(Actions.chattingPlus).append(Actions.target).toString(), chattingTarget);
    }

    public final boolean isPushPreviewEnabled() {
        return this.preferences.getBoolean(Actions.pushPreview, true);
    }

    public final void clearCbt() {
        this.preferences.setBoolean(Actions.cbt, false);
    }

    public final void setNickName(String value) {
        this.preferences.setString(Actions.nickName, value);
        // Refreshing lets the cached Friend show the new nickname.
        refreshFriend();
    }

    public final String getOldIdentifiedPhoneNumber() {
        return this.preferences.getString(Actions.oldIdentifiedPhoneNumber, null);
    }

    public final void setRecentVersion(String value) {
        this.preferences.setString(Actions.recentVersion, value);
    }

    public final void migrateTempProfile() {
        String url1 = this.preferences.getString(Actions.profileImageUrl, null);
        // Runs only when an upload retry is pending and the stored URL is a non-empty local path,
        // meaning it does not start with "http".
        if (isProfileUploadRetry() && StringUtils.isNotEmpty(url1) && !url1.startsWith("http")) {
            // Moves the path into the temp upload slot, which also keeps the retry flag set.
            setProfileImageUrlForUpload(url1);
            // The sentinel value makes updateProfileImageUrlWithRetry keep the pending upload when
            // the next server URL arrives.
            setProfileImageUrl("TEMP_PROFILE_MIGRATED");
        }
    }

    public final void setCacheFarm(String value) {
        this.preferences.setString(Actions.cacheFarm, value);
    }

    public final String getRawPhoneNumber() {
        return this.preferences.getString(Actions.rawPhoneNumber, null);
    }

    public final boolean isRecentVersionSupported() {
        return isVersionAtMost(getRecentVersion());
    }

    public final TEXT_SIZE getChatMessageTextSize() {
        // The stored float is mapped back through TEXT_SIZE.fromSize; the default is the Normal
        // size's value.
        return TEXT_SIZE.fromSize(this.preferences.getFloat(Actions.chatMessageTextSize, TEXT_SIZE.Normal.getValue()));
    }

    public final DeployPhase getSavedDeployPhase() {
        return DeployPhase.fromString(this.preferences.getString(Actions.savedDeployPhase, DeployPhase.Release.toString()));
    }

    public final int getScreenMode() {
        return this.preferences.getInt(Actions.screenMode, 0);
    }

    public final boolean isInstalledVersionSupported() {
        // With no installed version recorded, "1.0" is compared.
        return isVersionAtMost(this.preferences.getString(Actions.installedApplicationVersionName, "1.0"));
    }

    public final boolean hasSessionKey() {
        return !StringUtils.isWhitespace(getSessionKey());
    }

    public final long getAccountId() {
        return this.preferences.getLong(Actions.accountId, 0);
    }

    public final void updateLastCheckTime() {
        this.preferences.setLong(Actions.lastCheckUpToDate, System.currentTimeMillis());
    }

    public final AUTH_METHOD getAuthMethod() {
        return AUTH_METHOD.fromName(this.preferences.getString(Actions.authMethod, AUTH_METHOD.sms.asString()));
    }

    public final boolean isFavoriteFriendsAvailable() {
        return isMaskEnabled(MANAGER_MASK.FAVORITE_FRIENDS_AVAILABLE_MASK);
    }

    public final String getRecentVersion() {
        // The default is the running version name, so isRecentVersionSupported stays true until a
        // version is stored, because equal values pass the >= test.
        return this.preferences.getString(Actions.recentVersion, GlobalApplication.getGlobalApplicationContext().getVersionName());
    }

    public final boolean isKorean() {
        return "KR".equals(getCountry());
    }

    public final void migrateUserIdToPch() {
        long userId = getUserId();
        if (userId > 0) {
            // Copies the legacy id into the pch key as a plain long, not encrypted; getPch reads
            // it through its fallback path.
            this.preferences.setLong(Actions.pch, userId);
            // The legacy key is removed only after reading the pch back confirms a positive value,
            // so a failed write keeps the user id.
            if (this.preferences.getLong(Actions.pch, 0) > 0) {
                this.preferences.remove(Actions.userId);
            }
        }
    }

    public final String getTempProfileFilePath() {
        return this.preferences.getString(Actions.tempProfileFilePath, null);
    }

    public final int getRevisionNumber() {
        return this.preferences.getInt("revisionNumber", 0);
    }

    public final String getProfileImage() {
        return this.preferences.getString(Actions.profileImage, null);
    }

    public final long getLastFriendsUpdatedAt() {
        return this.preferences.getLong(Actions.lastFriendsUpdatedAt, 0);
    }

    public final void setRevisionNumber(int number) {
        this.preferences.setInt("revisionNumber", number);
    }

    public final void setFriendUpdateToken(long value) {
        this.preferences.setLong(Actions.friendUpdateToken, value);
    }

    public final void setCurrentMainTab(TabType type) {
        this.preferences.setString(Actions.currentMainTab, type.name());
    }

    public final void setSavedDeployPhase(DeployPhase phase) {
        this.preferences.setString(Actions.savedDeployPhase, phase.toString());
    }

    public final void setUserType(USER_TYPE type) {
        this.preferences.setInt(Actions.userType, type.getValue());
    }

    public final void setAuthMethod(AUTH_METHOD tpe) {
        this.preferences.setString(Actions.authMethod, tpe.asString());
    }

    public final void setAuthenticationStatus(AuthenticationStatus status) {
        this.preferences.setString(AuthManager.authenticationStatus, status.toString());
    }

    public final void setContactNameSync(ContactNameSync status) {
        this.preferences.setInt(Actions.contactNameSync, status.code);
    }

    public final void setImageQuality(IMAGE_QUALITY image_quality) {
        this.preferences.setInt(Actions.imageQuality, image_quality.value);
    }

    public final void setRevisionInfo(SupportedTypeMap rev) throws JSONException {
        this.preferences.setString("revisionInfo", rev.toJson());
    }

    public final void setAppliedTheme(String theme) {
        this.preferences.setString(Actions.applied_theme, theme);
    }

    public final void setNotificationVibrationWhenModeVibrate(boolean enable) {
        this.preferences.setBoolean(Actions.enableNotificationVibrationWhenModeVibrate, enable);
    }

    public final String getCountry() {
        // deviceCountry wins if it is non-empty; otherwise the custom country is used, and "" if
        // that is missing too.
        return StringUtils.defaultIfEmpty(this.deviceCountry, this.preferences.getString(Actions.customCountry, ""));
    }

    public final boolean isFavoriteFriendsSynced() {
        return this.preferences.getBoolean(Actions.syncedFavoriteFriends, false);
    }

    public final String getFullProfileImageUrl() {
        return this.preferences.getString(Actions.fullProfileImageUrl, null);
    }

    public final boolean isNotificationVibrationEnabled() {
        return this.preferences.getBoolean(Actions.enableNotificationVibration, true);
    }

    public final TabType getCurrentMainTab() {
        TabType type = null;
        try {
            String typeName = this.preferences.getString(Actions.currentMainTab, null);
            // EnumUtils returns null for a missing or unknown name, which falls back to
            // FRIENDS_LIST below; exceptions do the same.
            type = (TabType) EnumUtils.getEnum(TabType.class, typeName);
            if (type == null) {
                type = TabType.FRIENDS_LIST;
            }
        } catch (Exception e) {
            Logger.w(e);
            type = TabType.FRIENDS_LIST;
        }
        return type;
    }

    public final boolean isFriendAutomationEnabled() {
        return this.preferences.getBoolean(Actions.friendAutomation, true);
    }

    public final Date getLastCheckUpToDate() {
        long milus = this.preferences.getLong(Actions.lastCheckUpToDate, 0);
        // On the first call with nothing stored, the current time is saved and returned, so later
        // calls count from that moment.
        if (milus == 0) {
            updateLastCheckTime();
            milus = System.currentTimeMillis();
        }
        return new Date(milus);
    }

    public final boolean isProfileUploadRetry() {
        return this.preferences.getBoolean(Actions.retryProfileUpload, false);
    }

    public final void updateImageQuality() {
        // With optimization on (the default), the quality is LOW; with it off, HIGH.
        setImageQuality(this.preferences.getBoolean(Actions.imageOptimization, true) ? IMAGE_QUALITY.LOW : IMAGE_QUALITY.HIGH);
    }

    public final String getOldSessionKey() {
        String encrypted = this.preferences.getString(Actions.oldSessionKey, null);
        if (encrypted != null) {
            // Decrypts with the same key that setOldSessionKey encrypted with; null is returned
            // when nothing is stored.
            return new AesCipher(cipherKey).decrypt(encrypted);
        }
        return null;
    }

    public final IMAGE_QUALITY getImageQuality() {
        return IMAGE_QUALITY.fromValue(this.preferences.getInt(Actions.imageQuality, 0));
    }

    public final ValueMapInterface getPreferences() {
        return this.preferences;
    }

    public final void updateNotificationSound() {
        // In all four cases the flag ends up as sound AND vibration: sound on copies the vibration
        // value, sound off with vibration on writes false, and both off also writes false.
        if (isNotificationSoundEnabled()) {
            setNotificationVibrationWhenModeVibrate(isNotificationVibrationEnabled());
        } else if (isNotificationVibrationEnabled()) {
            setNotificationVibrationWhenModeVibrate(false);
        }
        if (!(isNotificationSoundEnabled() || isNotificationVibrationEnabled())) {
            setNotificationVibrationWhenModeVibrate(false);
        }
    }

    public final String getSmsVerifyToken() {
        return this.preferences.getString(Actions.smsVerifyToken, null);
    }

    public final String getCountryCodeRaw() {
        return this.preferences.getString(Actions.country_code, null);
    }

    public final String getSessionKey() {
        // Read through the shared token store, so it sees the value written by setSessionKey and
        // setSessionId.
        return getTokenStore(Actions.sessionKey).getValue();
    }

    public final void clearProfileImageUrl() {
        // Stores an empty string, not null, and refreshes the Friend through setProfileImageUrl.
        setProfileImageUrl("");
    }

    public final boolean shouldSendAllContacts() {
        return this.preferences.getBoolean(Actions.shouldSendAllContacts, false);
    }

    public final void clearKakaoAccountVerifyEmail() {
        this.preferences.setString(Actions.kakao_account_verify_email, null);
    }

    public final boolean isPoorNetworkCountry() {
        return isMaskEnabled(MANAGER_MASK.POOR_NETWORK_COUNTRY);
    }

    public final String getContactCountry() {
        return this.preferences.getString(Actions.contactCountry, null);
    }

    public final void updateLastFriendsUpdatedAt() {
        this.preferences.setLong(Actions.lastFriendsUpdatedAt, System.currentTimeMillis());
    }

    public final String getProfileImageUrlOrTemp() {
        // While an upload retry is pending, the local temp file path is returned instead of the
        // server URL.
        return !isProfileUploadRetry() ? this.preferences.getString(Actions.profileImageUrl, null) : getTempProfileFilePath();
    }

    public final boolean isAutoResendable() {
        // A value stored under the debug key overrides the server mask; without one, the
        // AUTO_RESENDABLE bit decides.
        return this.preferences.getBoolean(magicValues, isMaskEnabled(MANAGER_MASK.AUTO_RESENDABLE));
    }

    public final boolean isTranslateAvailable() {
        boolean skipTranslate;
        // In Release builds the override is ignored; in other phases translateOverride true makes
        // translation available regardless of the mask.
        if (Config.DEPLOY_PHASE == DeployPhase.Release) {
            skipTranslate = false;
        } else {
            skipTranslate = this.translateOverride;
        }
        if (skipTranslate) {
            return true;
        }
        return isMaskEnabled(MANAGER_MASK.TRANSLATE_AVAILABLE_MASK);
    }

    public final boolean isNotificationSoundEnabled() {
        return this.preferences.getBoolean(Actions.enableNoticationSound, true);
    }

    public final AuthenticationStatus getAuthenticationStatus() {
        return AuthenticationStatus.fromString(this.preferences.getString(AuthManager.authenticationStatus, null));
    }

    public final String getMinihomeZip() {
        return this.preferences.getString(Actions.minihome_zip, null);
    }

    public final SupportedTypeMap getRevisionInfo() {
        SupportedTypeMap res = null;
        String revisionInfo = this.preferences.getString("revisionInfo", null);
        try {
            JSONArray rev;
            // No stored info is treated as an empty array; bad JSON or a failed conversion is
            // logged and null is returned, so callers must handle null.
            if (revisionInfo == null) {
                rev = new JSONArray();
            } else {
                rev = new JSONArray(revisionInfo);
            }
            res = new SupportedTypeMap(ResponseConverter.toArrayInfo(rev));
        } catch (Exception e) {
            Logger.e(e);
        }
        return res;
    }

    public final boolean isKakaoAccountVerified() {
        // Only status 2 counts as verified.
        return getKakaoAccountStatus() == 2;
    }

    public final boolean isChattingPlusAvailable() {
        return this.preferences.getBoolean(new StringBuilder(Actions.chattingPlus).append(Actions.available).toString(), false);
    }

    public final String getTempProfileUploadedFilePath() {
        return this.preferences.getString(Actions.tempProfileUploadedFilePath, null);
    }

    public final boolean isMultiChatPushEnabled() {
        return this.preferences.getBoolean(Actions.enableMultiChatPush, true);
    }

    public final boolean isFriendRecommendationEnabled() {
        return this.preferences.getBoolean(Actions.friendRecommendation, true);
    }

    public final boolean isLastModified() {
        return this.preferences.getBoolean(Actions.lastModified, false);
    }

    public final void resetProfileUpload() {
        // The retry flag is cleared first, then the temp path (which deletes the old temp file)
        // and the uploaded path, and last the Friend is refreshed.
        this.preferences.setBoolean(Actions.retryProfileUpload, false);
        setTempProfileFilePath(null);
        storeTempProfileUploadedFilePath(null);
        refreshFriend();
    }

    public final boolean isCallMeSoundAvailable() {
        // Non-debuggable builds always return false, whatever value is stored.
        if (!Config.isDebuggableBuild()) {
            return false;
        }
        return this.preferences.getBoolean(Actions.available_callme_sound, true);
    }

    public final boolean isCbtEnabled() {
        return this.preferences.getBoolean(Actions.cbt, false);
    }

    public final void markFavoriteFriendsSynced() {
        // Writes only when the flag is not already set.
        if (!isFavoriteFriendsSynced()) {
            this.preferences.setBoolean(Actions.syncedFavoriteFriends, true);
        }
    }

    public final boolean isLastAdded() {
        return this.preferences.getBoolean(Actions.lastAdded, false);
    }

    public final String getDeviceCountryKey() {
        // Joins the language and country and lowercases them: "en" and "US" give "en_us", and an
        // empty country gives "en_".
        return String.format("%s_%s", new Object[]{HwManager.getInstance().getLanguage(), getCountry()}).toLowerCase();
    }

    public final String getChattingTarget() {
        return this.preferences.getString(new StringBuilder(Actions.chattingPlus).append(Actions.target).toString(), null);
    }

    public final boolean isFullyAuthenticated() {
        // All three must hold; the pch may come from the legacy user id fallback.
        if (getAuthenticationStatus() == AuthenticationStatus.AllDone && hasSessionKey() && getPch() > 0) {
            return true;
        }
        return false;
    }

    public final boolean isFirstLoading() {
        // True until setFristLoading(false) is stored.
        return this.preferences.getBoolean(Actions.fristLoading, true);
    }

    public final boolean isScreenOnNotificationEnabled() {
        return this.preferences.getBoolean(Actions.enableNotificationScreenOn, true);
    }

    public final int getKakaoAccountStatus() {
        return this.preferences.getInt(Actions.kakao_account_status, 0);
    }

    public final int getInstalledVersionCode() {
        return this.preferences.getInt(Actions.installedApplicationVersionCode, 0);
    }

    // Stored encrypted; falls back to a plain long value and then to the legacy user id.
    public final long getPch() {
        // A positive cached value is returned without decrypting again.
        if (this.cachedPch > 0) {
            return this.cachedPch;
        }
        AesCipher cipher = new AesCipher(cipherKey);
        long ret = 0;
        try {
            // With nothing stored, "0" is decrypted. If decrypting or parsing throws, the value is
            // read as a plain long, which is how migrateUserIdToPch writes it.
            ret = Long.valueOf(cipher.decrypt(this.preferences.getString(Actions.pch, "0"))).longValue();
        } catch (Exception e) {
            ret = this.preferences.getLong(Actions.pch, 0);
        }
        // Zero or a negative value falls back to the legacy user id; if that is also 0, the cache
        // stays 0 and the next call tries again.
        if (ret <= 0) {
            ret = getUserId();
        }
        this.cachedPch = ret;
        return this.cachedPch;
    }

    public final String getAppliedTheme() {
        // The default is the app's package name.
        return this.preferences.getString(Actions.applied_theme, GlobalApplication.getGlobalApplicationContext().getPackageName());
    }

    public final String getRefreshToken() {
        return getTokenStore(Actions.refresh_token).getValue();
    }

    public final boolean isJapanese() {
        return "JP".equals(getCountry());
    }

    public final String getProductBuild() {
        String current = this.preferences.getString(Actions.product_build, null);
        if (current == null) {
            // "ABC 1.0" becomes "ABC-1.0". The value is saved on the first call, and later calls
            // return the saved string.
            current = Build.DISPLAY.replaceAll("\\s", "-");
            this.preferences.setString(Actions.product_build, current);
        }
        return current;
    }

    public final void setCsPort(int port) {
        this.preferences.setInt(Actions.csport, port);
    }

    public final void setAccountId(long accountId) {
        this.preferences.setLong(Actions.accountId, accountId);
    }

    public final void setCustomCountry(String country) {
        this.preferences.setString(Actions.customCountry, country);
    }

    public final void setNeedToEmbeddingList(boolean need) {
        this.preferences.setBoolean(Actions.need_to_embedding_list, need);
    }

    public final boolean isDnsCacheAvailable() {
        return isMaskEnabled(MANAGER_MASK.DNS_CACHE_AVAILABLE_MASK);
    }

    public final boolean isSyncContactToPcAvailable() {
        return isMaskEnabled(MANAGER_MASK.SYNC_CONTACT_TO_PC_MASK);
    }

    public final boolean isFatalCrashed() {
        return this.preferences.getBoolean(Actions.isFatalCrashed, false);
    }

    public final boolean isNotificationEnabled() {
        return this.preferences.getBoolean(Actions.enableNotication, true);
    }

    public final String getIdentifiedPhoneNumber() {
        return this.preferences.getString(Actions.identifiedPhoneNumber, null);
    }

    public final String getStatusMessage() {
        return this.preferences.getString(Actions.statusMessage, null);
    }

    public final String getLinkedServices() {
        return this.preferences.getString(Actions.linkedServices, null);
    }

    @Override
    public final void dispose() {
    }

    public final void setInstalledVersionCode(int value) {
        this.preferences.setInt(Actions.installedApplicationVersionCode, value);
    }

    public final void setLastChatLogId(long id) {
        // The stored id only grows: with 100 stored, 90 is ignored and 120 is written.
        if (id > getLastChatLogId()) {
            this.preferences.setLong(Actions.lastChatLogId, id);
        }
    }

    public final void setSmsRequestToken(String value) {
        this.preferences.setString(Actions.smsRequestToken, value);
    }

    public final void setPopupNoticeShowing(boolean showing) {
        this.preferences.setBoolean(Actions.showingPopupNotice, showing);
    }

    public final void setKakaoAccountStatus(int status) {
        this.preferences.setInt(Actions.kakao_account_status, status);
    }

    public final void setExpiresIn(long expires) {
        this.preferences.setLong(Actions.expires_in, expires);
    }

    public final void setAdditionalTab(String data) {
        this.preferences.setString(Actions.additionalTab, data);
    }

    public final void setPopupNoticeShown(boolean shown) {
        this.preferences.setBoolean(Actions.shownPopupNotice, shown);
    }

    public final boolean isNudgeEnabled() {
        return isUseStateEnabled(USE_STATE.USE_NUDGE);
    }

    public final void setUuidChangeableCount(int count) {
        this.preferences.setInt(Actions.uuidChangableCount, count);
    }

    public final void setHomeSnoozeExpiredAt(long millis) {
        this.preferences.setLong(Actions.homeSnoozeExpiredAt, millis);
    }

    public final void setTokenType(String tokenType) {
        getTokenStore(Actions.token_type).setValue(tokenType);
    }

    public final void setUseSub(boolean useSub) {
        this.preferences.setBoolean(Actions.useSub, useSub);
    }

    public final boolean shouldForceRelayImageUpload() {
        // True whenever the image-trailer bit is set; otherwise the cached debug flag decides.
        if (!isUseStateEnabled(USE_STATE.USE_IMAGE_TRAILER)) {
            if (this.cachedForceRelayUpload == null) {
                this.cachedForceRelayUpload = Boolean.valueOf(this.preferences.getBoolean(Actions.debugForceRelayImageUpload, false));
            }
            if (!this.cachedForceRelayUpload.booleanValue()) {
                return false;
            }
        }
        return true;
    }

    public final void setAvailableMask(int mask) {
        this.preferences.setInt(Actions.available, mask);
        // Logs every flag as set if any of its bits is present, while isMaskEnabled requires all
        // of its bits.
        for (MANAGER_MASK m : MANAGER_MASK.values()) {
            String str = "Mask:%s, value:%s";
            Object[] objArr = new Object[2];
            objArr[0] = m;
            objArr[1] = (m.mask & mask) > 0;
            Logger.dt(str, objArr);
        }
    }

    public final void setPch(long pch) {
        // Stores the pch as an encrypted string and clears the cache so getPch decrypts the new
        // value.
        this.preferences.setString(Actions.pch, new AesCipher(cipherKey).encrypt(String.valueOf(pch)));
        this.cachedPch = 0;
        // The three manager instances are disposed only after the new pch is written.
        Managers.disposeInstance(CryptoManager.class);
        Managers.disposeInstance(AOMPushManager.class);
        Managers.disposeInstance(GCMManager.class);
    }

    public final void setSmsVerifyToken(String value) {
        this.preferences.setString(Actions.smsVerifyToken, value);
    }

    public final void setCallMeSoundAvailable(boolean available) {
        this.preferences.setBoolean(Actions.available_callme_sound, available);
    }

    public final boolean isVoipReceiveEnabled() {
        return isMaskEnabled(MANAGER_MASK.VOIP_RECEIVE_MASK);
    }

    public final ContactNameSync getContactNameSync() {
        return ContactNameSync.fromCode(this.preferences.getInt(Actions.contactNameSync, 0));
    }

    public final void setPopupNoticeId(int id) {
        this.preferences.setInt(Actions.popupNoticeId, id);
    }

    public final void setOldIdentifiedPhoneNumber(String value) {
        this.preferences.setString(Actions.oldIdentifiedPhoneNumber, value);
    }

    public final void setChattingPlusAvailable(boolean available) {
        this.preferences.setBoolean(new StringBuilder(Actions.chattingPlus).append(Actions.available).toString(), available);
    }

    public final boolean isAccountIdMatch(long accountId) {
        // Compares with getPch, so a legacy user id fallback also counts as a match.
        return getPch() == accountId;
    }

    public final void disableShowFriendNameSync() {
        this.preferences.setBoolean(Actions.show_friend_name_sync, false);
    }

    public final void setDirtiedPhoneNumber(int dirtied) {
        this.preferences.setInt(Actions.dirtiedPhoneNumber, dirtied);
    }

    public final void setKakaoAccountEmail(String value) {
        this.preferences.setString(Actions.kakao_account_email, value);
    }

    public final void setMultiChatPush(boolean value) {
        this.preferences.setBoolean(Actions.enableMultiChatPush, value);
    }

    public final void setIabVersion(int value) {
        this.preferences.setInt(Actions.iab_version, value);
    }

    public final void setSessionKey(String token) {
        getTokenStore(Actions.sessionKey).setValue(token);
    }

    public final void setNeedBackupDataBase(boolean backup) {
        this.preferences.setBoolean(Actions.needBackupDataBase, backup);
    }

    public final boolean isShowFriendNameSync() {
        return this.preferences.getBoolean(Actions.show_friend_name_sync, true);
    }

    public final long getFriendUpdateToken() {
        return this.preferences.getLong(Actions.friendUpdateToken, 0);
    }

    public final void setAvailable2Mask(int mask) {
        this.preferences.setInt(Actions.available2, mask);
        // Same logging as setAvailableMask, for the USE_STATE flags.
        for (USE_STATE m : USE_STATE.values()) {
            String str = "Mask2:%s, value:%s";
            Object[] objArr = new Object[2];
            objArr[0] = m;
            objArr[1] = (m.mask & mask) > 0;
            Logger.dt(str, objArr);
        }
    }

    public final void setRawPhoneNumber(String value) {
        this.preferences.setString(Actions.rawPhoneNumber, value);
    }

    public final void setLastAdded(boolean temp) {
        this.preferences.setBoolean(Actions.lastAdded, temp);
    }

    public final long getLastChatLogId() {
        return this.preferences.getLong(Actions.lastChatLogId, 0);
    }

    public final void updateProfileImageUrlWithRetry(String srv) {
        String before = this.preferences.getString(Actions.profileImageUrl, null);
        this.preferences.setString(Actions.profileImageUrl, srv);
        // Reacts only when a retry is pending and the URL actually changed; "a" to "a" does
        // nothing.
        if (isProfileUploadRetry() && !StringUtils.equals(before, srv)) {
            Logger.wt("%s, %s", new Object[]{before, srv});
            // A previous value of the migration sentinel keeps the pending upload, while any other
            // change, null included, cancels it through resetProfileUpload.
            if (before == null || !before.equals("TEMP_PROFILE_MIGRATED")) {
                resetProfileUpload();
            }
        }
    }

    public final void setPushPreview(boolean value) {
        this.preferences.setBoolean(Actions.pushPreview, value);
    }

    public final void setCsHost(String host) {
        this.preferences.setString(Actions.cshost, host);
    }

    public final void setSupportHttpApi(boolean value) {
        this.preferences.setBoolean(Actions.supportHttpApi, value);
    }

    public final boolean isContactMigrated() {
        return this.preferences.getBoolean(Actions.contactMigrationFlag, false);
    }

    public final void setCallMeKeyword(String keyword) {
        this.preferences.setString(Actions.CallMeKeyword, keyword);
    }

    public final void setNeedToReauthenticate(boolean value) {
        this.preferences.setBoolean(Actions.needToReauthenticate, value);
    }

    public final boolean isHomeSnoozed() {
        // The expiry is in milliseconds; with the default 0 the home is not snoozed, and it stays
        // snoozed only while the expiry is in the future.
        return this.preferences.getLong(Actions.homeSnoozeExpiredAt, 0) > System.currentTimeMillis();
    }

    public final int getDirtiedPhoneNumber() {
        return this.preferences.getInt(Actions.dirtiedPhoneNumber, 0);
    }

    public final void setFullProfileImageUrl(String srv) {
        this.preferences.setString(Actions.fullProfileImageUrl, srv);
        refreshFriend();
    }

    public final void setFriendAutomation(boolean use) {
        this.preferences.setBoolean(Actions.friendAutomation, use);
    }

    public final void setOldSessionKey(String oldKey) {
        // Encrypted with the shared class key; getOldSessionKey reverses it.
        this.preferences.setString(Actions.oldSessionKey, new AesCipher(cipherKey).encrypt(oldKey));
    }

    public final void setUuidSearchable(boolean value) {
        this.preferences.setBoolean(Actions.enableUUIDSearchable, value);
    }

    public final boolean isNeedBackupDataBase() {
        return this.preferences.getBoolean(Actions.needBackupDataBase, false);
    }

    public final String getCallMeKeyword() {
        return this.preferences.getString(Actions.CallMeKeyword, "");
    }

    public final void setProfileImageUrlForUpload(String filepath) {
        // An empty or whitespace-only path cancels the pending upload; any other path marks a
        // retry and stores the path, which deletes the previous temp file.
        if (StringUtils.isWhitespace(filepath)) {
            this.preferences.setBoolean(Actions.retryProfileUpload, false);
            setTempProfileFilePath(null);
            storeTempProfileUploadedFilePath(null);
        } else {
            this.preferences.setBoolean(Actions.retryProfileUpload, true);
            setTempProfileFilePath(filepath);
            // The uploaded path is cleared in both branches because the new file has not been
            // uploaded yet.
            storeTempProfileUploadedFilePath(null);
        }
        refreshFriend();
    }

    public final void setVoipReceive(boolean value) {
        this.preferences.setBoolean(Actions.voip_receive, value);
    }

    public final int getPopupNoticeId() {
        return this.preferences.getInt(Actions.popupNoticeId, 0);
    }

    public final void setAccessToken(String token) {
        getTokenStore(Actions.access_token).setValue(token);
    }

    public final void setLocationAgree(boolean agree) {
        this.preferences.setBoolean(Actions.location_agree, agree);
    }

    public final void setInstalledVersionName(String value) {
        this.preferences.setString(Actions.installedApplicationVersionName, value);
    }

    public final void setShouldSendAllContacts(boolean send) {
        this.preferences.setBoolean(Actions.shouldSendAllContacts, send);
    }

    public final boolean isPopupNoticeShown() {
        return this.preferences.getBoolean(Actions.shownPopupNotice, false);
    }

    public final void setProfileImageUrl(String path) {
        this.preferences.setString(Actions.profileImageUrl, path);
        refreshFriend();
    }

    public final void setInitChatInfoList(boolean init) {
        this.preferences.setBoolean(Actions.initChatInfoList, init);
    }

    public final boolean isPopupNoticeShowing() {
        return this.preferences.getBoolean(Actions.showingPopupNotice, false);
    }

    public final void clearPreferences() {
        // Opens a batch commit on the store; until resetPreferences ends it, refreshFriend does
        // nothing.
        this.preferences.beginCommit();
    }

    public final void setFormattedNsnNumber(String number) {
        this.preferences.setString(Actions.formattedNsnNumber, number);
    }

    public final void setContactMigrated(boolean migrated) {
        this.preferences.setBoolean(Actions.contactMigrationFlag, migrated);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints every stored key and value from getAll, one "key:value" per line.
        Map<String, ?> map = this.preferences.getAll();
        for (String key : map.keySet()) {
            sb.append(key).append(":").append(map.get(key)).append("\n");
        }
        return sb.toString();
    }

    public final void resetPreferences() {
        // Ends the batch, then refreshes the Friend so it sees the values written during the
        // batch.
        this.preferences.endCommit();
        refreshFriend();
    }

    public final void setFormattedPstnNumber(String number) {
        this.preferences.setString(Actions.formattedPstnNumber, number);
    }

    public final void setFristLoading(boolean first) {
        this.preferences.setBoolean(Actions.fristLoading, first);
    }

    public final void clearAll() {
        // removeUnlisted runs on the store first, and then each cached token store drops its
        // cached value so the next read goes back to the store.
        this.preferences.removeUnlisted();
        synchronized (this.prefsCache) {
            for (EncryptedStringPref storage : this.prefsCache.values()) {
                storage.clearCache();
            }
        }
        // The pch cache is reset; myFriend and the debug value caches are left as they are.
        this.cachedPch = 0;
    }

    public final void setContactCountry(String value) {
        this.preferences.setString(Actions.contactCountry, value);
    }

    public final void setSupportChannel(boolean value) {
        this.preferences.setBoolean(Actions.supportChannel, value);
    }

    public final Friend getFriend() {
        try {
            if (this.myFriend == null) {
                // Built on first call; if building throws, the error is logged, null is returned
                // and the next call tries again.
                this.myFriend = new Friend(createFriendFieldReader());
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return this.myFriend;
    }

    public final void setStatusMessage(String value) {
        this.preferences.setString(Actions.statusMessage, value);
        refreshFriend();
    }

    public final void setFriendRecommendation(boolean enable) {
        this.preferences.setBoolean(Actions.friendRecommendation, enable);
    }

    public final int getDebugUploadLimit() {
        if (this.cachedUploadLimit == null) {
            // Read once and kept for the instance's lifetime, like the download limit and header
            // timeout below.
            this.cachedUploadLimit = Integer.valueOf(this.preferences.getInt(Actions.debugUploadLimit, 0));
        }
        return this.cachedUploadLimit.intValue();
    }

    public final void setIdentifiedPhoneNumber(String value) {
        this.preferences.setString(Actions.identifiedPhoneNumber, value);
    }

    public final void setLastModified(boolean temp) {
        this.preferences.setBoolean(Actions.lastModified, temp);
    }

    public final int getDebugDownLimit() {
        if (this.cachedDownLimit == null) {
            this.cachedDownLimit = Integer.valueOf(this.preferences.getInt(Actions.debugDownLimit, 0));
        }
        return this.cachedDownLimit.intValue();
    }

    public final void setAlertSound(String uri) {
        this.preferences.setString(Actions.alert_sound, uri);
    }

    public final long getReceiveHeaderTimeout() {
        if (this.cachedReceiveHeaderTimeout == null) {
            this.cachedReceiveHeaderTimeout = Long.valueOf(this.preferences.getLong(Actions.receiveHeaderTimeout, 0));
        }
        return this.cachedReceiveHeaderTimeout.longValue();
    }

    public final void setLinkedServices(String newLinkedServices) throws JSONException {
        // The new JSON is merged with the stored services by ServiceLinkUtil; a null result leaves
        // the stored value and the Friend untouched, and a JSONException goes to the caller.
        JSONObject result = ServiceLinkUtil.updateLinkedServices(newLinkedServices, getLinkedServices());
        if (result != null) {
            this.preferences.setString(Actions.linkedServices, result.toString());
            refreshFriend();
        }
    }
}
