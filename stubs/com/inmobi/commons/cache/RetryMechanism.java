/*
 * Plain stand-in for RetryMechanism of the InMobi commons SDK (an ad service's library, not served):
 * only its callback type is used (unnamed/NetworkRetryTask).
 */
package com.inmobi.commons.cache;

public final class RetryMechanism {
    public interface RetryRunnable {
        void a();

        void b();
    }

    private RetryMechanism() {
    }
}
