/*
 * Fluent builder that changes one Police object in place. start and stop call disable methods on
 * it, setFirstValue stores threadPoolSize, and setSecondValue stores minBufSize.
 */
package com.callenor.sos.net;

public final class PoliceBuilder {
    private final Police police = new Police();

    public PoliceBuilder start() {
        police.disableTcpNoDelay();
        return this;
    }

    public PoliceBuilder setFirstValue(final int firstValue) {
        police.threadPoolSize = firstValue;
        return this;
    }

    public PoliceBuilder stop() {
        police.disableV2();
        return this;
    }

    public PoliceBuilder setSecondValue(final int secondValue) {
        police.minBufSize = secondValue;
        return this;
    }

    /**
     * Returns the same instance on every call, so setter calls made after build still change it.
     */
    public Police build() {
        return police;
    }
}
