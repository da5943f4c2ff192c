/*
 * Caches screen width, height and area in static fields. It converts dp and design-mockup pixels
 * to device pixels using the density from HwManager. getScreenWidth and getScreenHeight refresh
 * the cached sizes, and getScreenArea multiplies whatever they last stored.
 */
package com.callenor.sos.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;

/**
 * スクリーン情報に関する設定値を保持します。
 * 
 */
public final class DimenConfig {

    /** スクリーン幅 */
    static int screenWidth = 0;
    /** スクリーン高さ */
    static int screenHeight = 0;
    /** スクリーン面積 */
    static int screenArea = 0;

    /** 基準となるDpiサイズ */
    private static int referenceDp = 240;

    /**
     * スクリーン面積を取得します。 保持している幅と高さから算出します。
     * 
     * @return {@link #screenArea}
     */
    public static int getScreenArea() {
        // The area is computed only while it is not positive. Before both sizes are fetched it
        // stays 0 and is retried on each call; once positive, later size changes do not update it.
        if (screenArea <= 0) {
            screenArea = screenWidth * screenHeight;
        }
        return screenArea;
    }

    /**
     * 基準となるDpiサイズを取得します。
     * 
     */
    public static int getReferenceDp() {
        return referenceDp;
    }

    /**
     * DP値をPixel値へ変換します。
     * 
     * @return 変換されたPixel値
     */
    public static int dpToPixels(float dpValue) {
        // The product is truncated toward zero: density 1.5 and 10.5 dp give 15.75, returned as
        // 15.
        return (int) (HwManager.getInstance().getScreenDensity() * dpValue);
    }

    /**
     * Designカンプのpixel値をPixel値へ変換します。 1.5で割ってからスクリーン密度を掛けます。
     * 
     * @return 変換されたPixel値
     */
    public static int toDesignPixels(int designPixel) {
        // Design pixels are divided by 1.5 first, so 90 design pixels at density 2.0 become 60 ×
        // 2.0 = 120 pixels.
        return (int) ((float) designPixel / 1.5F * HwManager
                .getInstance()
                .getScreenDensity());
    }

    /**
     * ステータスバーの高さを取得します。
     * 
     * @param resources
     *            Resources
     * @return 高さ
     */
    public static int getStatusBarHeight(Resources resources) {
        int statusBarHeight = 0;
        int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height then
        // stays 0.
        if (statusBarHeightId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId);
        }

        return statusBarHeight;
    }

    /**
     * display情報を取得します。
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * デバイス方向
     * 
     * @return デバイスの方向
     */
    public static int getOrientation() {
        return GlobalApplication.getGlobalApplicationContext().getResources().getConfiguration().orientation;
    }

    /**
     * スクリーン幅を取得します。
     * 
     * @return {@link #screenWidth}
     */
    public static int getScreenWidth() {
        try {
            screenWidth = HwManager.getInstance().getDisplay().getWidth();
        } catch (Exception e) {
            Logger.w(e);
        }

        return screenWidth;
    }

    /**
     * スクリーン高さを取得します。
     * 
     * @return {@link #screenHeight}
     */
    public static int getScreenHeight() {
        try {
            screenHeight = HwManager.getInstance().getDisplay().getHeight();
        } catch (Exception e) {
            Logger.w(e);
        }

        return screenHeight;
    }
}
