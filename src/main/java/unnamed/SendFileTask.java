/*
 * Runnable that, when executed, hands the stored Android context to Storage.sendFile from the
 * ad-tracker metric storage.
 */
package unnamed;

import android.content.Context;

import com.inmobi.adtracker.androidsdk.impl.metric.Storage;

public final class SendFileTask implements Runnable {
    final Context context;

    public SendFileTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Storage.sendFile(this.context);
    }
}
