/*
 * A ListView that remembers which row index should sit in its vertical middle and scrolls there on
 * request. The static getters let code outside the class read its private style, label,
 * digit-count and colour fields. setCenterView is the only method here that writes centerIndex,
 * and it clears centerPending once the scroll has been issued.
 */
package com.callenor.sos.widget.htc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;


/**
 * A scrolling column of numbers (largest first) whose value is the row in its middle. With two
 * rows it shows the two labels instead (e.g. AM/PM).
 */
public class HtcNumberPicker extends ListView {

    /** Set while a recentring is under way. */
    public boolean centerPending;

    private int centerIndex;
    private int digitCount;
    private String firstLabel;
    private String secondLabel;
    /**
     * Boxed so that null can mean no colour is set; hasTextColor tests for that before
     * getTextColor unboxes the value.
     */
    private Integer textColor;
    private boolean darkStyle;
    private boolean lightStyle;

    public HtcNumberPicker(Context context) {
        super(context);
    }

    public HtcNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Context getPickerContext(HtcNumberPicker picker) {
        return picker.getContext();
    }

    public static boolean isDarkStyle(HtcNumberPicker picker) {
        return picker.darkStyle;
    }

    public static boolean isLightStyle(HtcNumberPicker picker) {
        return picker.lightStyle;
    }

    public static boolean hasTextColor(HtcNumberPicker picker) {
        return picker.textColor != null;
    }

    public static int getTextColor(HtcNumberPicker picker) {
        return picker.textColor;
    }

    public static String getFirstLabel(HtcNumberPicker picker) {
        return picker.firstLabel;
    }

    public static String getSecondLabel(HtcNumberPicker picker) {
        return picker.secondLabel;
    }

    public static int getDigitCount(HtcNumberPicker picker) {
        return picker.digitCount;
    }

    public static int getCenterIndex(HtcNumberPicker picker) {
        return picker.centerIndex;
    }

    /** Scrolls so that the row at index sits in the middle. */
    public void setCenterView(int index) {
        centerIndex = index;
        // The first child's height stands for every row's height; with no children yet, the offset
        // is computed with 0.
        int rowHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        // The offset from the top is (view height − row height) / 2. For example, a 300 px view
        // with 60 px rows gives 120, so the row spans 120..180 around the middle at 150.
        setSelectionFromTop(index, (getHeight() - rowHeight) / 2);
        centerPending = false;
    }
}
