/*
 * Decides whether a theme may be applied, applies it, and returns true only in that case. The
 * checks run in order. A null theme is refused with no callback. An unpurchased PaidTheme reports
 * NOT_PAID, and a PaidTheme newer than the app reports UPDATE_AVAILABLE. Otherwise the item use is
 * recorded and ThemeManager applies the theme.
 */
package com.callenor.sos.model.theme;

import android.app.Activity;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.manager.ThemeManager;

/**
 * 테마에 부여된 상태에 따라 실제 테마 적용.
 */
public final class ThemeApplier {

    public static boolean applyTheme(Activity activity, final Theme theme, final PurchaseListener purchaseListener) {
        final boolean isUnpaid;
        final boolean hasUpdate;

        boolean proceed;

        if (theme == null) {
            proceed = false;
        } else {
            isUnpaid = ((theme instanceof PaidTheme) && !((PaidTheme) theme).isPurchased());
            if (isUnpaid) {
                if (purchaseListener != null) {
                    purchaseListener.onStatusChanged(PurchaseStatus.NOT_PAID);
                }

                proceed = false;
            } else {
                if (theme instanceof PaidTheme) {
                    String thVrsn = ((PaidTheme) theme).getVersionName();
                    // Versions are compared as integers after the dots are removed: theme 1.2.3
                    // becomes 123 and app 2.0 becomes 20, so 20 < 123 reports an update. A version
                    // with any other characters makes parseInt throw NumberFormatException, which
                    // reaches the caller.
                    int tVersion = Integer.parseInt(thVrsn.replace(".", ""));
                    int aVersion = Integer
                            .parseInt(GlobalApplication.getGlobalApplicationContext().getVersionName().replace(".", ""));
                    if (aVersion < tVersion) {
                        hasUpdate = true;
                    } else {
                        hasUpdate = false;
                    }

                } else {
                    hasUpdate = false;
                }
                if (hasUpdate) {
                    if (purchaseListener != null) {
                        purchaseListener.onStatusChanged(PurchaseStatus.UPDATE_AVAILABLE);
                    }
                    proceed = false;
                } else {
                    DataManager.useItem(theme.getItemId());
                    ThemeManager.getInstance().applyTheme(activity, theme);
                    proceed = true;
                }
            }
        }

        return proceed;
    }

}
