/*
 * Shows error dialogs and toasts over whichever activity ActivityStatusManager reports as current.
 * The direct dialog methods all call showDialogInternal, which keeps the created dialog in the
 * static currentDialog. It refuses a second dialog while that one is showing or when there is no
 * current activity, and such requests are dropped rather than queued. showActivityError,
 * showErrorIfNotSuppressed, showFragmentError and the toast helpers instead post a Runnable
 * through IOTaskQueue.runOnMainThread.
 */
package com.callenor.sos.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.callenor.sos.activity.ActivityStatusManager;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.IOTaskQueue;

import unnamed.ConfirmDialogRunnable;
import unnamed.ErrorDialogCancelListener;
import unnamed.ErrorDialogRunnable;
import unnamed.ErrorRetryDialogRunnable;
import unnamed.FinishActivityTask;
import unnamed.CrashReportClickListener;
import unnamed.RunnableClickListener3;
import unnamed.ToastRunnable;

/**
 * エラーの表示を処理します。
 * 
 */
public final class CustomErrorDialog {
    /**
     * Read only by showErrorIfNotSuppressed; every other show method ignores it.
     */
    private static boolean errorsSuppressed = false;
    /**
     * Holds the dialog created last until dismissDialog clears it. showDialogInternal tests it to
     * refuse a second dialog while this one is showing.
     */
    private static Dialog currentDialog;

    /**
     * エラーを表示する
     * 
     * @param message
     *            メッセージ内容
     * @param runnable
     *            ボタン押下時に実行したい処理(nullの場合は無し)
     * @param showReportMessage
     *            追加メッセージと2つ目のボタンを表示するか
     */
    private static void showDialogInternal(String message,
            Runnable runnable, boolean showReportMessage) {
        // Locking on the class keeps the check on currentDialog and its replacement together for
        // every caller of this method.
        synchronized (CustomErrorDialog.class) {
            Activity activity = ActivityStatusManager.getInstance()
                    .getCurrentActivity();

            // アクティビティが無い場合や、表示中のダイアログがある場合は表示しない
            if (activity == null || currentDialog != null
                    && currentDialog.isShowing()) {
                return;
            }

            // The cast throws ClassCastException if the current activity is not a
            // FragmentActivity.
            MyAlertDialog customErrorDialog = new MyAlertDialog(
                    (FragmentActivity) activity);
            customErrorDialog.setCancelable(false);
            customErrorDialog.setOnCancelListener(new ErrorDialogCancelListener());

            // With showReportMessage, an extra string resource is appended on a new line, the
            // positive button's listener wraps runnable, and a negative button with no listener is
            // added. Without it, there is a single positive button whose listener wraps runnable,
            // which may be null.
            if (showReportMessage) {
                String reportMessage = String.format(
                        "%s\n%s", message, GlobalApplication
                                .getGlobalApplicationContext().getString(
                                        2131296415));

                customErrorDialog.setMessage(reportMessage);
                customErrorDialog.setPositiveButton(
                        2131296384, new CrashReportClickListener(runnable));
                customErrorDialog.setNegativeButton(2131296386, null);
            } else {
                customErrorDialog.setMessage(message);
                customErrorDialog.setPositiveButton(2131296384, new RunnableClickListener3(
                        runnable));
            }

            // currentDialog is taken from create() so the next call can test isShowing on it.
            currentDialog = customErrorDialog.create();
            customErrorDialog.show();

            // Debug builds log a fresh Exception, so the log pairs the message with the caller's
            // stack.
            if (Config.isDebuggable) {
                Logger.w(new Exception(message));
            }

            new NotificationController(activity).enqueueShowDialog();
        }
    }

    /**
     * エラー表示を抑止する
     * 
     * @param suppress
     *            エラー表示を抑止するかをセットする
     * @return エラー表示を抑止するか
     */
    public static boolean setErrorsSuppressed(boolean suppress) {
        // Returns the value just stored.
        return errorsSuppressed = suppress;
    }

    /**
     * 2つのButtonをButtonPairにセットする
     * 
     * @param buttonA
     *            Aにセットするボタン
     * @param buttonB
     *            Bにセットするボタン
     * @param labelIdATitle
     *            Aボタンのテキストを設定するリソースId
     * @param labelIdB
     *            Bボタンのテキストを設定するリソースId
     * @param clickListenerA
     *            Aボタンのリスナー
     * @param clickListenerB
     *            Bボタンのリスナー
     * @return セットしたButtonPair
     */
    public static ButtonPair setupButtonPair(Button buttonA, Button buttonB,
            int labelIdATitle, int labelIdB,
            View.OnClickListener clickListenerA,
            View.OnClickListener clickListenerB) {
        ButtonPair result = new ButtonPair();

        // From API 11 the pair is swapped: the A label, listener and bold type go onto buttonB,
        // and result.first is buttonB. For example, on API 14 buttonB shows labelIdATitle in bold
        // with clickListenerA, and buttonA shows labelIdB.
        Button buttonPairA, buttonPairB;

        // API 11以上ではボタンの並びを入れ替える
        if (HwManager.getInstance().getSdkVersionCode() >= 11) {
            buttonPairA = buttonB;
            buttonPairB = buttonA;
        } else {
            buttonPairA = buttonA;
            buttonPairB = buttonB;
        }

        // 太字
        buttonPairA.setTypeface(null, Typeface.BOLD);
        buttonPairA.setText(labelIdATitle);
        buttonPairA.setOnClickListener(clickListenerA);

        // The B button's typeface is left as it was; only the A button is set bold.
        buttonPairB.setText(labelIdB);
        buttonPairB.setOnClickListener(clickListenerB);

        result.first = buttonPairA;
        result.second = buttonPairB;

        return result;
    }

    /**
     * 表示しているダイアログを非表示にする
     */
    public static void dismissDialog() {
        // Exceptions from cancel are ignored, and currentDialog is nulled in every case, so a
        // stale dialog cannot block the next showDialogInternal.
        if (currentDialog != null && currentDialog.isShowing()) {
            try {
                currentDialog.cancel();
            } catch (Exception e) {
            }
        }

        currentDialog = null;
    }

    /**
     * エラーダイアログを表示する
     * 
     * @param messageId
     *            メッセージのリソースId
     */
    public static void showErrorById(int messageId) {
        Context applicationContext = GlobalApplication.getGlobalApplicationContext();
        String message = applicationContext.getString(messageId);

        // Builds the dialog on the caller's thread with no hop to the main thread, unlike
        // showActivityError.
        showDialogInternal(message, null, false);
    }

    /**
     * 指定したActivityに対する処理を伴うエラーダイアログを表示する。
     */
    public static void showRetryError(Activity act) {
        String message = GlobalApplication.getGlobalApplicationContext()
                .getString(2131296399);
        // Uses the same message resource as showDefaultError, but the report-style dialog gets a
        // FinishActivityTask for act as its button action.
        showDialogInternal(message, new FinishActivityTask(act), true);
    }

    /**
     * メインスレッドでエラーを表示する
     * 
     * @param activity
     * @param messageId
     */
    public static void showActivityError(
            Activity activity,
            int messageId) {
        IOTaskQueue.getInstance().runOnMainThread(
                new ErrorDialogRunnable(activity, messageId));
    }

    /**
     * エラー表示が抑止されていなければエラーを表示する
     * 
     * @param activity
     */
    public static void showErrorIfNotSuppressed(FragmentActivity activity) {
        if (!errorsSuppressed) {
            // The suppress flag is read on the calling thread, before posting.
            IOTaskQueue.getInstance().runOnMainThread(
                    new ErrorRetryDialogRunnable(activity));
        }
    }

    /**
     * メインスレッドでエラーを表示する
     * 
     * @param activity
     * @param messageId
     */
    public static void showFragmentError(
            FragmentActivity activity, int messageId) {
        IOTaskQueue.getInstance().runOnMainThread(
                new ConfirmDialogRunnable(activity, messageId));
    }

    /**
     * 再試行ダイアログを表示する
     * 
     * @param task
     *            ボタンを押した場合の処理
     */
    public static void showRetryDialog(Runnable task) {
        Context applicationContext = GlobalApplication.getGlobalApplicationContext();
        String message = applicationContext.getString(2131296780);
        // The caller's task becomes the action of the single positive button.
        showDialogInternal(message, task, false);
    }

    /**
     * エラーメッセージを表示する
     * 
     * @param message
     *            メッセージ内容
     */
    public static void showErrorMessage(String message) {
        showDialogInternal(message, null, false);
    }

    /**
     * デフォルトエラーを表示する
     * 
     */
    public static void showDefaultError() {
        Context applicationContext = GlobalApplication.getGlobalApplicationContext();
        String message = applicationContext.getString(2131296399);
        // true selects the report variant, with the extra line and two buttons.
        showDialogInternal(message, null, true);
    }

    /**
     * エラーダイアログを表示する
     * 
     * @param messageId
     *            メッセージ内容
     */
    public static void showErrorDialogById(final int messageId) {
        Context applicationContext = GlobalApplication.getGlobalApplicationContext();
        String message = applicationContext.getString(messageId);
        showDialogInternal(message, null, true);
    }

    /**
     * 短い表示のトーストを表示する
     */
    public static void showShortToast(final String message) {
        showToastMessage(message, Toast.LENGTH_SHORT);
    }

    /**
     * デフォルトエラーを長い表示のトーストで表示する
     */
    public static void showLongToastDefault() {
        showToastById(2131296409, Toast.LENGTH_LONG);
    }

    /**
     * 短い表示のトーストを表示する
     * 
     * @param messageId
     *            メッセージのリソースId
     */
    public static void showShortToastById(final int messageId) {
        showToastById(messageId, Toast.LENGTH_SHORT);
    }

    /**
     * トーストを表示する
     * 
     * @param messageId
     *            メッセージのリソースId
     * @param duration
     *            表示時間
     */
    private static void showToastById(final int messageId, final int duration) {
        Context context = GlobalApplication.getGlobalApplicationContext();
        String message = context.getString(messageId);
        showToastMessage(message, duration);
    }

    /**
     * トーストを表示する
     * 
     * @param message
     *            メッセージ
     * @param duration
     *            表示時間
     */
    private static void showToastMessage(final String message, final int duration) {
        // Every toast helper ends here and posts a ToastRunnable via runOnMainThread instead of
        // showing the toast directly.
        IOTaskQueue.getInstance().runOnMainThread(
                new ToastRunnable(message, duration));
    }
}
