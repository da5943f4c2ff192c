/*
 * Plain stand-in for Goal of the InMobi AdTracker SDK (an ad tracking service; only an AAR of other packages is served),
 * written from its caller (unnamed/GoalProcessor): a tracked goal with its name, index, retry delay
 * and retry flag.
 */
package com.inmobi.adtracker.androidsdk.impl;

public final class Goal {
    private final String name;
    private final int index;
    private final long delay;
    private final boolean retry;

    public Goal(String name, int index, long delay, boolean retry) {
        this.name = name;
        this.index = index;
        this.delay = delay;
        this.retry = retry;
    }

    public int a() {
        return index;
    }

    public String b() {
        return name;
    }

    public long d() {
        return delay;
    }

    public boolean e() {
        return retry;
    }
}
