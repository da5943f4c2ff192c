/*
 * Builds Theme objects either from an installed package or from a JSON store entry. For a package,
 * the host app itself becomes an own-app StoreTheme. Any other package is scanned for its first
 * declared permission whose name contains the theme marker. That permission's description resource
 * supplies an item id, read by readItemId, which selects StoreTheme, PaidTheme or DefaultTheme.
 */
package com.callenor.sos.model.theme;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.util.ByteCipher;
import com.callenor.sos.util.ByteDumper;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public final class ThemeInfo {

    private static String readItemId(PackageManager pm, PermissionInfo info) {
        int descID = info.descriptionRes;
        // A resource id of 0 means the permission has no description, so the empty string is
        // returned.
        if (descID > 0) {
            try {
                String desc = pm.getResourcesForApplication(info.packageName).getString(descID);

                Logger.d("++ value : " + desc);

                // The description is read as a URI and only its item_id query parameter is used.
                // The id is turned into bytes, encrypted with ByteCipher's default key and rebuilt
                // as a String in the platform charset. Any exception along the way is logged and
                // yields the empty string.
                final String itemId = Uri.parse(desc).getQueryParameter("item_id");
                final byte[] buf = ByteCipher.encryptWithDefaultKey(ByteDumper.toBytes(itemId));
                return new String(buf);
            } catch (Exception e) {
                Logger.w(e);
            }
        }

        return "";
    }

    /**
     * 설치된 패키지의 권한 정보에서 테마를 파싱한다.
     */
    public static Theme getThemeForPackage(String packageName) {

        PackageManager pm = GlobalApplication.getGlobalApplicationContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS
                            | PackageManager.GET_META_DATA
            );

            Theme theme = null;
            // The host package is matched by name and gets an empty item id; unlike the scanned
            // Store and Paid themes, it is not marked loaded.
            if (packageInfo != null && packageInfo.packageName.equals("com.callenor.sos")) {
                StoreTheme storeTheme = new StoreTheme("", packageInfo.packageName);
                storeTheme.setVersionName(packageInfo.versionName);
                storeTheme.setVersionCode(packageInfo.versionCode);
                storeTheme.markAsOwnApp();
                theme = storeTheme;
            } else {
                // With no permissions, or no matching one, theme stays null and null is returned.
                if (packageInfo != null && packageInfo.permissions != null) {


                    PackageManager pm1 = GlobalApplication.getGlobalApplicationContext()
                            .getPackageManager();
                    for (PermissionInfo info : packageInfo.permissions) {
                        if (!info.name.contains("com.callenor.sos.theme")) {
                            continue;
                        }

                        Logger.dt("ThemeInfo",
                                String.format("package = %s, permission = %s", info.packageName,
                                        info.name));

                        String itemId = readItemId(pm1, info);

                        // StringUtils.isWhitespace treats an empty string as whitespace, so the
                        // empty id from readItemId leads to a DefaultTheme, which is not marked
                        // loaded.
                        if (!StringUtils.isWhitespace(itemId)) {
                            // ThemeManager.isSupportedPackage chooses StoreTheme over PaidTheme.
                            // PaidTheme already marks itself loaded in its constructor, so
                            // markLoaded matters for the StoreTheme case.
                            theme = ThemeManager.isSupportedPackage(itemId) ? new StoreTheme(
                                    itemId, packageInfo.packageName) : new PaidTheme(itemId,
                                    packageInfo.packageName);
                            theme.markLoaded();
                        } else {
                            theme = new DefaultTheme(itemId, packageInfo.packageName);
                        }

                        theme.setVersionName(packageInfo.versionName);
                        theme.setVersionCode(packageInfo.versionCode);
                        boolean hasComponents = (packageInfo.activities != null)
                                || (packageInfo.services != null) || (packageInfo.receivers != null)
                                || (packageInfo.requestedPermissions != null);
                        theme.setHasComponents(hasComponents);

                        Logger.d("++ packageName : " + theme.getPackageName());
                        Logger.d("++ itemId : " + theme.getItemId());

                        Logger.d("\n\n");

                        // Only the first matching permission is used.
                        break;
                    }
                }
            }

            return theme;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(e);
        }
        return null;
    }

    /**
     * Missing keys fall back to the empty string from optString and to 0 from optInt. The result
     * is always marked loaded and never flagged as the own app.
     */
    public static StoreTheme parseStoreTheme(JSONObject json) {

        StoreTheme theme = new StoreTheme(json.optString(Actions.item_id),
                json.optString(Actions.package_name));

        theme.markLoaded();
        theme.setTitle(json.optString(Actions.title));
        theme.setVersionName(json.optString(Actions.version));
        theme.setTitleImage(json.optString(Actions.title_image));
        theme.setVersionCode(json.optInt(Actions.version_code));

        return theme;
    }

}
