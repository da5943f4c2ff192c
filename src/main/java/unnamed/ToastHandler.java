/*
 * Shows msg.obj as a short toast near the top of the screen.
 */
package unnamed;

import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationHandler;

public class ToastHandler implements NotificationHandler {

    public ToastHandler(MessengerService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Formatting with %s turns a null obj into the text null instead of failing.
        Toast toast = Toast.makeText(this.service, String.format("%s", msg.obj), Toast.LENGTH_SHORT);
        // Top gravity with a 150-pixel vertical offset and no horizontal shift.
        toast.setGravity(Gravity.TOP, 0, 150);
        toast.show();
    }

    final MessengerService service;
}
