/*
 * Reports layout size changes to a Handler so that outside code can react when the soft keyboard
 * hides. Each changed layout sends the new bottom. A height gain at unchanged width also sends the
 * gained height minus keyboardHideThreshold.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 外部からキーボードを非表示にするイベントを送出する為にonLayoutを上書きする
 *
 */
public class SoftKeyboardHideFrameLayout extends FrameLayout {

    public static final int HANLDER_LAYOUT_SIZE = 10000;
    public static final int HALDLER_LAYOUT_KEYBOARD_HIDE = 10001;

    /**
     * The earlier bottom must exceed this for a growth to count, and the same amount is subtracted
     * from the reported growth.
     */
    private int keyboardHideThreshold = 20;
    private Handler softKeyboardHandler;
    /**
     * 右方向の表示領域
     */
    private int lastRight;
    /**
     * 下方向の表示領域
     */
    private int lastBottom;

    public SoftKeyboardHideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardHideFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (softKeyboardHandler != null) {
            if (changed) {

                // The bottom value travels as the message's obj, boxed as an Integer.
                softKeyboardHandler.sendMessage(softKeyboardHandler.obtainMessage(HANLDER_LAYOUT_SIZE, bottom));

                // With lastBottom 900 and a new bottom of 1500 at the same right edge, the message
                // carries 1500 - 900 - 20 = 580; before any earlier layout lastBottom is 0, so
                // nothing is sent.
                if (lastRight == right && lastBottom < bottom && lastBottom > keyboardHideThreshold) {
                    // キーボード非表示分のサイズを差し引いた高さの情報を外側に流す
                    softKeyboardHandler.sendMessage(softKeyboardHandler.obtainMessage(HALDLER_LAYOUT_KEYBOARD_HIDE, bottom - lastBottom - keyboardHideThreshold));
                }
            }
            // Sizes are recorded only while a handler is set, and even when changed is false.
            lastRight = right;
            lastBottom = bottom;
        }
    }

    public void setSoftKeyboardHideHandler(Handler handler) {
        this.softKeyboardHandler = handler;
    }

}
