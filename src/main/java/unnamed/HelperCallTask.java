/*
 * Runnable that defers a LocoHelper.requestJob call, passing the helper, timestamp and name
 * captured at construction so the call can be scheduled later.
 */
package unnamed;

import com.callenor.sos.net.LocoHelper;

public final class HelperCallTask implements Runnable {
    final long timestamp;
    final LocoHelper helper;
    final String name;

    public HelperCallTask(LocoHelper locoHelper, long ts, String taskName) {
        this.helper = locoHelper;
        this.timestamp = ts;
        this.name = taskName;
    }

    @Override
    public final void run() {
        LocoHelper.requestJob(this.helper, this.timestamp, this.name);
    }
}
