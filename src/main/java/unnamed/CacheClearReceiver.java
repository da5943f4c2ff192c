/*
 * Broadcast receiver that calls the static CacheController.a() on every received broadcast, using
 * neither the context nor the intent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.inmobi.commons.cache.CacheController;

public final class CacheClearReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        CacheController.a();
    }

}
