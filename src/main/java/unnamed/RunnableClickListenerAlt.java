/*
 * Click handler that runs the stored runnable when it is non-null and otherwise just returns.
 * Neither the dialog nor the button index affects what happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.callenor.sos.util.NotificationController;

public class RunnableClickListenerAlt implements DialogInterface.OnClickListener {
        final NotificationController controller;
	private final Runnable runnable;

        public RunnableClickListenerAlt(NotificationController controller, Runnable runnable) {
            this.controller = controller;
            this.runnable = runnable;
        }

        public void onClick(DialogInterface dialog, int which) {
            if(runnable != null) {
                // Runs on the same thread that delivers the click, before onClick returns.
                runnable.run();
                return;
            }
        }
    }
