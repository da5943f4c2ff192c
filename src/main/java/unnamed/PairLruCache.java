/*
 * Insertion-ordered map from string keys to string and integer pairs that drops its eldest entry
 * once a put pushes the size past 100.
 */
package unnamed;

import android.util.Pair;

import com.callenor.sos.net.RelayExecutor;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PairLruCache extends LinkedHashMap<String, Pair<String, Integer>> {
    final RelayExecutor executor;
    private int maxSize = 100;

    public PairLruCache(RelayExecutor relayExecutor) {
        this.executor = relayExecutor;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, Pair<String, Integer>> eldest) {
        // With 100 entries, adding a 101st makes the size 101, which exceeds 100, so the oldest is
        // removed.
        return super.removeEldestEntry(eldest) || this.size() > this.maxSize;
    }
}
