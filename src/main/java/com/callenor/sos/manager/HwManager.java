/*
 * Collects device facts from DeviceInfo, TelephonyManager and Build, and caches a few in a
 * ValueMap preference store. A device key is built from the model, the phone type and a device id.
 * The id comes from the telephony IMEI, or from system serial properties when that id is invalid.
 * The stored device UUID is salted and hashed, and the hash is cached in memory.
 * hasDeviceUuidChanged compares the stored UUID with keys built for each phone type.
 */
package com.callenor.sos.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.model.DeviceInfo;
import com.callenor.sos.model.ValueMap;
import com.callenor.sos.util.DigestUtil;
import com.callenor.sos.util.SystemPropertyReader;

import org.apache.commons.lang.StringUtils;

public final class HwManager implements MyDisposable {
    private ValueMap prefs;
    private TelephonyManager tManager;
    private String hashedDeviceToken;
    private Context context;
    private final DeviceInfo deviceInfo;
    private String cachedDeviceUuid = null;

    String networkCountryFallback;
    String simOperatorFallback;
    String networkOperatorFallback;

    private HwManager() {
        hashedDeviceToken = null;
        context = GlobalApplication.getGlobalApplicationContext();
        deviceInfo = new DeviceInfo(context);
        prefs = new ValueMap("KakaoTalk.hw.perferences");
        tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        init24HourFormat();
    }

    /**
     * The flag is true only for the seven listed language codes; every other language stores
     * false.
     */
    public final void init24HourFormat() {
        String l = deviceInfo.getLanguage();
        if (l.equalsIgnoreCase("de")
                || l.equalsIgnoreCase("fr")
                || l.equalsIgnoreCase("in")
                || l.equalsIgnoreCase("it")
                || l.equalsIgnoreCase("pt")
                || l.equalsIgnoreCase("th")
                || l.equalsIgnoreCase("tr")
            ) {
            this.prefs.setBoolean(Actions.is24HourformatLocale, true);
        } else {
            this.prefs.setBoolean(Actions.is24HourformatLocale, false);
        }
    }

    public final boolean checkDeviceFlag() {
        return deviceInfo.isMediaScanningBuggy();
    }

    public final boolean isMb86Device() {
        return DeviceInfo.getNormalizedModel() != null &&
                DeviceInfo.getNormalizedModel().toUpperCase()
                        .startsWith("MB86");
    }

    public final Display getDisplay() {
        return deviceInfo.getDefaultDisplay();
    }

    public static HwManager getInstance() {
        return (HwManager) Managers.getInstance(HwManager.class);
    }

    public static String getPlaceholder() {
        return null;
    }

    @Override
    public final void dispose() {
    }

    /**
     * SDK_INT above 4 means API level 5 or later.
     */
    public static boolean isEclairOrLater() {
        return Build.VERSION.SDK_INT > 4;
    }

    private String getStoredDeviceUuid() {
        return prefs.getString(Actions.deviceUUID, null);
    }

    public static boolean isExcludedDevice() {
        return false;
    }

    public final String getDeviceName() {
        return DeviceInfo.getDeviceKey();
    }

    /**
     * Reads the first property and falls back to ro.serialno when it is blank. It returns the
     * trimmed value only when it passes isValidDeviceId, otherwise null.
     */
    public static String readDeviceSerial() {
        String serialOut = SystemPropertyReader.getInstance().getProperty("ro.device.irivercssn");
        if (StringUtils.isWhitespace(serialOut)) serialOut = SystemPropertyReader.getInstance().getProperty("ro.serialno");
        String ret = null;
        if (isValidDeviceId(serialOut)) ret = serialOut.trim();
        return ret;
    }

    public final String getDeviceProduct() {
        return deviceInfo.detectLanguage();
    }

    public final boolean supportsFeature(final Context context) {
        return DeviceInfo.isAlwaysFinishActivities(context);
    }

    public final void setDeviceUuid(String deviceUuid) {
        hashedDeviceToken = hashDeviceUuid(deviceUuid);
        prefs.setString(Actions.syhj, deviceUuid);
    }

    /**
     * Type 1 maps to GSM and 2 to CDMA, matching TelephonyManager's phone types, and anything else
     * maps to NONE. Example: model "ABC", type 1 and id "123456789012" give
     * "ABC-GSM-123456789012". Returns null when neither source yields a valid id.
     */
    private String buildDeviceKey(int type) {
        String deviceId = tManager.getDeviceId();
        if (!isValidDeviceId(deviceId)) {
            Logger.dt("tManager.getDeviceId() %s", deviceId);
            deviceId = readDeviceSerial();
        }

        String onKey = null;
        if (deviceId != null && !StringUtils.isWhitespace(deviceId)) {
            String mode = "NONE";
            if (type == 1) {
                mode = "GSM";
            } else if (type == 2) {
                mode = "CDMA";
            }

            onKey = String.format("%s-%s-%s", getDeviceModel(), mode, deviceId);
        }

        return onKey;
    }

    public final boolean isNonHtcApi10Plus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1
                && !"HTC".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Prefixes the value with a salt constant and hashes it. A null input, or a null hash, yields
     * one fixed string, so the result is never null.
     */
    private String hashDeviceUuid(String deviceUuid) {
        String hashedString;
        synchronized (this) {
            hashedString = null;
            if (deviceUuid != null) {
                hashedString = DigestUtil.hash(String.format("%s %s", Actions.dkljleskljfeisflssljeif, deviceUuid), Actions.SHA);
            }

            if (hashedString == null) {
                hashedString = "e2dc694aee2540c2de6b4a8be2d7718846a0dfb9";
            }
        }

        return hashedString;
    }

    /**
     * Two nulls match, and a single null never matches. Otherwise the shorter string must be a
     * prefix of the longer, so "A-GSM-1234" matches "A-GSM-12345" and equal strings match.
     */
    private static boolean isSameOrPrefix(String stored, String current) {
        if (stored == null && current == null) {
            return true;
        } else if (stored == null || current == null) {
            return false;
        }

        if (stored.length() > current.length()) {
            return stored.startsWith(current);
        } else {
            return current.startsWith(stored);
        }
    }

    /**
     * Needs at least 12 letters or digits, and must contain some character other than '0'. For
     * example, "000000000000" has 12 digits but is rejected.
     */
    private static boolean isValidDeviceId(String deviceId) {
        return deviceId != null && deviceId.replaceAll("[^a-zA-Z0-9]", "").length() >= 12 && deviceId.replaceAll("0", "").length() != 0;
    }

    public final String getSimCarrier() {
        // A non-empty simOperatorFallback takes precedence over the operator the SIM reports.
        String ret = StringUtils.defaultIfEmpty(simOperatorFallback, tManager.getSimOperator());
        return ret;
    }

    public final String getPhoneNumber() {
        return tManager.getLine1Number();
    }

    public static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public final boolean isProblematicDevice() {
        if (DeviceInfo.getNormalizedModel() != null) {
            String model = DeviceInfo.getNormalizedModel().toUpperCase();
            if (model.startsWith("LG-SU660")
                    || model.startsWith("HTC-RAIDER-X710E")
                    || model.startsWith("HTC-WILDFIRE")
                    || model.startsWith("LT15I")
                    || model.startsWith("PC36100")
                    || model.startsWith("HTC_X515E")
                    || model.startsWith("HTC_S710E")
                    || model.startsWith("LG-KU5900")
                    || model.startsWith("LG-LU3100")
                    ) {
                return true;
            }
        }
        return false;
    }

    public final String getDeviceKey() {
        return buildDeviceKey(tManager.getPhoneType());
    }

    public final int getDeviceCategory() {
        return deviceInfo.getDensityDpi();
    }

    /**
     * Maps the screen-size bits to 1 to 4, where 4 is the extra-large size value. Undefined or
     * unknown sizes give 0.
     */
    public final int getScreenSizeClass() {
        switch (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            default:
                return 0;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return 1;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return 2;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return 3;
            case 4:
                return 4;
        }
    }

    /**
     * The first call hashes the stored value and caches it. If nothing is stored, the fixed hash
     * for null is the value cached.
     */
    public final String getDeviceUuid() {
        if (cachedDeviceUuid != null) {
            return cachedDeviceUuid;
        } else {
            String storedDeviceUuid = getStoredDeviceUuid();
            cachedDeviceUuid = hashDeviceUuid(storedDeviceUuid);
            return cachedDeviceUuid;
        }
    }

    /**
     * Tries the CDMA, GSM and NONE keys in turn, and the UUID counts as unchanged if any of them
     * matches the stored value. newToken is only logged. When nothing is stored and no valid
     * device id exists, both sides are null, so this reports no change.
     */
    public final boolean hasDeviceUuidChanged() {
        boolean deviceUuidChanged = true;
        String storedDeviceUUID = getStoredDeviceUuid();
        String newToken;

        newToken = getDeviceKey();

        boolean isStoredCDMA = isSameOrPrefix(storedDeviceUUID, buildDeviceKey(2));
        if (isStoredCDMA)  {
            deviceUuidChanged = false;
        } else {
            boolean isStoredGSM = isSameOrPrefix(storedDeviceUUID, buildDeviceKey(1));
            if (isStoredGSM) {
                deviceUuidChanged = false;
            } else {
                boolean storedToken = isSameOrPrefix(storedDeviceUUID, buildDeviceKey(0));
                if (storedToken) {
                    deviceUuidChanged = false;
                }
            }
        }

        Logger.dt("hasChangedDeviceUUID %s, %s => %s", deviceUuidChanged, storedDeviceUUID, newToken);
        return deviceUuidChanged;
    }

    public final float getScreenDensity() {
        return deviceInfo.getDensity();
    }

    public final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Screen size as "WxH", smaller side first.
     */
    public final String getScreenResolution() {
        return deviceInfo.getDisplayResolution();
    }

    /**
     * The push token this device is registered with.
     */
    public static String getPushToken() {
        return GCMManager.getInstance().getPushToken();
    }

    public final String getDeviceModel() {
        return DeviceInfo.getNormalizedModel();
    }

    public final int getSdkVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public final String getDeviceRegion() {
        return deviceInfo.getDeviceCountry();
    }

    public final String getLanguage() {
        return deviceInfo.getLanguage();
    }

    private static final String[] mobileCountryCodes =
            new String[] { "440", "441" };

    /**
     * The operator string starts with the 3-digit mobile country code, for example "45005" gives
     * "450". Values of 3 characters or fewer give null.
     */
    public final String getMobileCountryCode() {
        String s = getSimCarrier();
        if (StringUtils.isWhitespace(s) || s.length() <= 3) {
            return null;
        } else {
            int a = 0;
            String mmc = s.substring(a, 3);
            return mmc;
        }
    }

    public final boolean isHoneycombOrLater2() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public final String getNetworkCountry() {
        return StringUtils.defaultIfEmpty(networkCountryFallback, tManager.getNetworkCountryIso());
    }

    public final String getNetworkOperatorName() {
        return StringUtils.defaultIfEmpty(networkOperatorFallback, tManager.getNetworkOperator());
    }

    public final String getDeviceFingerprint() {
        return deviceInfo.getUserAgent();
    }


    public final String getSimCountry() {
        return tManager.getSimCountryIso();
    }

    public final ValueMap getPreferences() { return prefs; }

    /**
     * ANDROID_ID is read once and cached in preferences. A null read is cached as null, so it is
     * read again next time. The result is prefixed with the model, for example "ABC-9f3e", or is
     * null when no id exists.
     */
    public final String getAndroidId() {
        String androidId = prefs.getString(Actions.android_id, null);
        if (androidId == null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            prefs.setString(Actions.android_id, androidId);
        }
        return androidId != null ? String.format("%s-%s", getDeviceModel(), androidId) : null;
    }
}
