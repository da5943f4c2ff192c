/*
 * Connects a WebView's page script dialogs and loading progress to the app's UI. Alert and confirm
 * messages are shown through NotificationController, each button getting a runnable that holds the
 * JsResult. Progress drives either the given progress bar or, without one, the controller's dialog
 * queue. Progress handling is skipped whenever isProgressSuppressed returns true, which in this
 * class it never does.
 */
package com.callenor.sos.widget;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.callenor.sos.util.NotificationController;
import com.callenor.sos.util.ProgressBarHelper;

import unnamed.JsCancelDialogRunnable;
import unnamed.JsConfirmDialogRunnable;
import unnamed.JsConfirmRunnable;
import unnamed.JsNeutralDialogRunnable;

public class CommonWebChromeClient extends WebChromeClient
{
    private final NotificationController notificationController;
    private final ProgressBar progressBar;

    /**
     * Records that a cancelable update was already queued during the current load, so it is queued
     * once until progress reaches 90.
     */
    private boolean progressSuppressed;

    /**
     * @param notificationController
     * @param progressBar
     *            uses default dialog if null is specified.
     */
    public CommonWebChromeClient(NotificationController notificationController, ProgressBar progressBar)
    {
        this.notificationController = notificationController;
        this.progressBar = progressBar;
    }

    /**
     * Always false here, so progress is always handled; overriding it to return true turns
     * progress handling off.
     */
    public boolean isProgressSuppressed()
    {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        // The page's script stays blocked until the JsResult is confirmed or cancelled, so the
        // result is handed to the action.
        notificationController.showMessageWithAction(message, new JsConfirmRunnable(this, result));

        // Returning true tells the WebView not to show its own dialog.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        // Confirm gets three buttons, each runnable receiving the same JsResult.
        notificationController.showThreeButtonDialog(message, //
                new JsConfirmDialogRunnable(this, result), //
                new JsNeutralDialogRunnable(this, result), //
                new JsCancelDialogRunnable(this, result));

        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        if (!isProgressSuppressed())
        {
            if (progressBar != null)
            {
                // 90 or more counts as finished.
                boolean completed = progress >= 90;
                ProgressBarHelper.setCompleted(progressBar, completed);
            }
            else
            {
                if (progress >= 90)
                {
                    notificationController.enqueueShowDialog();
                    // Clearing the flag lets the next load queue the cancelable update again.
                    progressSuppressed = false;
                }
                else
                {
                    if (!progressSuppressed)
                    {
                        notificationController.enqueueSetCancelable(true);
                        progressSuppressed = true;
                    }
                }
            }
        }
    }
}
