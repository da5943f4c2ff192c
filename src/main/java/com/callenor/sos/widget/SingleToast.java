/*
 * Shows one inflated layout as an overlay through the WindowManager, and run calls the subclass's
 * show after a delay. initWithLayoutAndOffset inflates the layout hidden, stores the offsets and
 * posts an unnamed.ToastAdder built from this instance to the handler. The static getters expose
 * the view, window manager and offsets of a given instance. showAfterDelay keeps at most one
 * pending run queued by removing the earlier one first.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.callenor.sos.log.Logger;

import unnamed.ToastAdder;

/**
 * 同時に表示されるのがただ一つのToast。<br>
 * Toastの表示位置をLayout/レイアウトに提示された座標にオフセットを与えた座標上に表示する。 WindowManagerを使用しているがView要素に対して動作が実行される。
 */
public abstract class SingleToast implements Runnable {
    private Context context;
    private View view;
    private WindowManager windowManager;
    /**
     * Created together with the object, so it posts to the looper of the thread that constructs
     * it, and that thread must have one.
     */
    private Handler handler = new Handler();
    private int offsetX = 0;
    private int offsetY = 0;

    public static int getOffsetX(SingleToast st) {
        return st.offsetX;
    }

    public static int getOffsetY(SingleToast st) {
        return st.offsetY;
    }

    public static View getView(SingleToast st) {
        return st.view;
    }

    public static WindowManager getWindowManager(SingleToast st) {
        return st.windowManager;
    }

    /**
     * Must run after context and view are set, because the posted task is built from this
     * instance.
     */
    private void attach() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler.post(new ToastAdder(this));
    }

    /**
     * run()から呼び出される
     */
    public abstract void show();

    /**
     * 指定したミリ秒後にrun()が実行されるようキューに入れる。<br>
     * キューに残っている前回の処理は除去される。
     * 
     * @param visibleTimeSec
     */
    public void showAfterDelay(int visibleTimeSec) {
        // キューから今の処理を除去
        handler.removeCallbacks(this);
        // The argument is used as milliseconds.
        handler.postDelayed(this, visibleTimeSec);
    }

    public void initWithLayout(Context context, int layoutId) {
        initWithLayoutAndOffset(context, layoutId, 0, 0);
    }

    /**
     * 
     * @param context
     * @param layoutId
     *            オーバーレイするLayout
     * @param offsetX
     *            右方向をプラスとした座標
     * @param offsetY
     *            下方向をプラスとした座標
     */
    public void initWithLayoutAndOffset(Context context, int layoutId, int offsetX, int offsetY) {
        // 一旦入れる
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(layoutId, null);
        // Starts hidden; setVisibility decides when it appears.
        view.setVisibility(View.INVISIBLE);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        attach();
    }

    /**
     * Toastを取り外す
     */
    public void remove() {
        try {
             // An exception, such as the one raised when the view is not attached, is only logged
             // at debug level, so calling remove twice does not throw.
             windowManager.removeViewImmediate(view);
        } catch (Exception e) {
            Logger.d("dupliation remove : " + view.hashCode());
        }
    }

    /**
     * Viewの表示状態を切り替える
     * 
     * @param visible
     */
    public void setVisibility(int visible) {
        view.setVisibility(visible);
    }

    /**
     * このToastに設定されたViewを取得する
     * 
     * @return view
     */
    public View getView() {
        return this.view;
    }

    @Override
    public void run() {
        show();
    }

}
