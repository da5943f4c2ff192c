/*
 * Returns all columns of the item_resource rows whose sv value is not null, in no stated order.
 */
package unnamed;

import com.callenor.sos.db.ResourceDataCodec;
import com.callenor.sos.manager.TraceableCallable;

public final class ItemResourceQuery extends TraceableCallable {
    @Override
    public final Object call() {
        return ResourceDataCodec.getDatabase().getDatabase().query("item_resource",
                (String[]) null,
                "sv IS NOT NULL", (String[]) null, (String) null);
    }
}
