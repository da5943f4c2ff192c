/*
 * Owns a three-thread scheduled executor created on construction, along with two maps keyed by
 * long ids. dispose2 shuts the executor down, which stops new submissions but does not wait for
 * running tasks.
 */
package com.callenor.sos.net;

import com.callenor.sos.application.Disposable;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class WatermarkBatch implements Disposable {
    private final boolean enabled;
    private Map<Long, Map<Long, Long>> watermarks = new HashMap();
    private ScheduledExecutorService executor;
    private Map<Long, ScheduledFuture<?>> scheduledJobs;

    public WatermarkBatch() {
        this.enabled = true;
        this.executor = ExecutorHelper.newScheduledThreadPool(3, new LocoThread("WatermarkBatchJobThread"));
        this.scheduledJobs = new HashMap();
    }

    @Override
    public final void dispose2() {
        if (this.executor != null)
            this.executor.shutdown();
    }
}
