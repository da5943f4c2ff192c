/*
 * Runnable that tells the group's callback, when one is set, that the group's layout is ready;
 * without a callback it does nothing.
 */
package unnamed;

import com.callenor.sos.widget.pager.LazyFragmentViewGroup;

public final class LazyFragmentUpdater implements Runnable {
    public LazyFragmentUpdater(LazyFragmentViewGroup group) {
        this.group = group;
    }

    @Override
    public final void run() {
        if(LazyFragmentViewGroup.getCallback(group) != null) {
            LazyFragmentViewGroup.getCallback(group).onLayoutReady(group);
        }
    }

    final LazyFragmentViewGroup group;
}
