/*
 * Classifies the screen into LOW, MIDDLE or HIGH by its area and reports only whether it is LOW.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.util.DimenConfig;

/**
 * 画面サイズによる解像度の区分を表す.
 *
 */
public enum DimenLevel {

    /**
     * 低解像度.
     */
    LOW,

    /**
     * 中解像度.
     */
    MIDDLE,

    /**
     * 高解像度.
     */
    HIGH;

    /**
     * 低解像度かどうかを取得.
     *
     * @return 低解像度ならTrue
     */
    public static boolean isLowDimen() {
        DimenLevel level;
        // An area of 0 counts as MIDDLE. Otherwise areas up to 300000 are LOW, so 320x480 = 153600
        // gives true, while 480x800 = 384000 is MIDDLE and gives false.
        if (DimenConfig.getScreenArea() == 0) {
            level = DimenLevel.MIDDLE;
        } else if (DimenConfig.getScreenArea() <= 300000) {
            level = DimenLevel.LOW;
        } else if (DimenConfig.getScreenArea() <= 600000) {
            level = DimenLevel.MIDDLE;
        } else {
            level = DimenLevel.HIGH;
        }

        return level == LOW;
    }

}
