/*
 * Callable that reloads the given ResourceListManager's resource lists when called, so the reload
 * can be submitted as a task; it always returns null.
 */
package unnamed;

import com.callenor.sos.manager.ResourceListManager;
import com.callenor.sos.manager.TraceableCallable;

public final class ManagerCallable extends TraceableCallable<Object> {
    final ResourceListManager manager;

    public ManagerCallable(ResourceListManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call() {
        ResourceListManager.reloadResourceLists(manager);
        return null;
    }
}
