/*
 * Retry callback whose two hooks forward to NetworkInterface: a() calls notifyThread and b() calls
 * e().
 */
package unnamed;

import com.inmobi.adtracker.androidsdk.impl.net.NetworkInterface;
import com.inmobi.commons.cache.RetryMechanism;

public final class NetworkRetryTask implements RetryMechanism.RetryRunnable  {
    public NetworkRetryTask() {
    }

    @Override
    public final void a() {
        NetworkInterface.notifyThread();
    }

    @Override
    public final void b() {
        NetworkInterface.e();
    }
}
