/*
 * Wraps work that must touch a fragment so it runs only while that fragment is still active, which
 * suits posting it to a handler for later.
 */
package com.callenor.sos.activity;

public abstract class FragmentRunnable implements Runnable {

    BaseFragment fragment;

    public FragmentRunnable(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onFragmentReady();

    /**
     * Final, so subclasses cannot skip the check: the work is silently dropped if the fragment has
     * gone inactive by the time it runs.
     */
    public final void run() {
        if (!fragment.isInactive()) {
            onFragmentReady();
        }
    }

}
