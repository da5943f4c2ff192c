/*
 * Orders NetworkTask items by priority value ascending, then by creation time ascending.
 */
package unnamed;

import com.callenor.sos.net.NetworkTask;

import java.util.Comparator;

final class OwnerComparator implements Comparator<NetworkTask> {

    OwnerComparator(PrioritySendQueue owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final int compare(NetworkTask p1, NetworkTask p2) {
        // A lower priority value sorts first: values 1 and 3 give -2, so p1 precedes p2. Equal
        // values fall back to createdAt.
        int ret = p1.getPriority().getValue() - p2.getPriority().getValue();

        if(ret == 0) {
            ret = Long.compare(p1.getCreatedAt(), p2.getCreatedAt());
        }

        return ret;
    }

    final PrioritySendQueue owner;
}
