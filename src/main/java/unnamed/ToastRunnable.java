/*
 * Runnable that shows a toast with the given text and duration using the application context, so
 * it needs no activity.
 */
package unnamed;

import android.widget.Toast;

import com.callenor.sos.application.GlobalApplication;

public final class ToastRunnable implements Runnable {

    final String message;
    final int duration;

    public ToastRunnable(String paramString, int paramInt) {
        this.message = paramString;
        this.duration = paramInt;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(GlobalApplication.getGlobalApplicationContext(), this.message, this.duration);
        // Gravity 48 is Gravity.TOP, and the toast sits 150 pixels below the top edge.
        toast.setGravity(48, 0, 150);
        toast.show();
    }
}
