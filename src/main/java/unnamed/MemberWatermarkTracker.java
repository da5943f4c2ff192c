/*
 * Tracks one long watermark per chat member, built from two parallel lists. The constructor pairs
 * the i-th id with the i-th watermark. It keeps an insertion-ordered synchronized map, a sorted
 * copy of the watermark values, and forms of the id list prepared once: a read-only view, a JSON
 * array and a long[]. Code that locks both sortedWatermarks and watermarks must take them in that
 * order, as sortWatermarks does, or two threads can deadlock.
 */
package unnamed;

import com.callenor.sos.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public final class MemberWatermarkTracker {
    /**
     * Maps member id to watermark. Keys stay in the order of the constructor's id list.
     */
    private final Map<Long, Long> watermarks;
    private final Map<Long, Integer> unreadCounts;

    //sorted
    private final List<Long> sortedWatermarks;

    private final List<Long> memberIds;
    private final JSONArray memberIdsJson;
    /**
     * Filled once from the ids. Later changes to the caller's list do not reach it.
     */
    private final long[] memberIdArray;

    public MemberWatermarkTracker(final List<Long> memberIds, final List<Long> watermarks) {
        this.watermarks = Collections.synchronizedMap(new LinkedHashMap<>());
        this.unreadCounts = new ConcurrentHashMap<>(16, 0.85f, 1);
        this.sortedWatermarks = new ArrayList<>();
        // This is a read-only view, not a copy, so changes the caller makes to its list show
        // through.
        this.memberIds = Collections.unmodifiableList(memberIds);
        this.memberIdsJson = JsonUtils.toJsonArray(this.memberIds);
        this.memberIdArray = toPrimitiveLongs(this.memberIds);
        // The JSON form and the array are already built before this check, so mismatched lists
        // still throw here without returning a tracker.
        if (memberIds.size() != watermarks.size()) {
            throw new IllegalArgumentException(
                    "activeMemberIdsArray length not equals watermarks length");
        }

        // A repeated id overwrites its earlier entry. Example: ids [5, 5] with watermarks [10, 20]
        // give the map {5=20} and the sorted list [20].
        for (int i = 0; i < memberIds.size(); i++) {
            this.watermarks.put(memberIds.get(i), watermarks.get(i));
        }
        sortWatermarks();
        unreadCounts.clear();
    }

    private static long[] toPrimitiveLongs(List<Long> values) {
        final long[] result = new long[values.size()];
        for (int i = 0; i < result.length; i++) {
            // Unboxing throws a NullPointerException if any id is null.
            result[i] = values.get(i);
        }
        return result;
    }

    private void sortWatermarks() {
        synchronized (sortedWatermarks) {
            // The values are copied while the map is locked, because iterating a synchronized map
            // needs the caller to hold its lock. The sort then runs with only the list lock held.
            synchronized (watermarks) {
                sortedWatermarks.clear();
                sortedWatermarks.addAll(watermarks.values());
            }
            Collections.sort(sortedWatermarks);
        }
    }

    public final long getWatermark(final long userId) {
        Long val = watermarks.get(userId);
        // An id with no entry reads as 0.
        return val == null ? 0 : val;
    }

    public final long[] getMemberIdArray() {
        // Returns the same array on every call, not a copy.
        return memberIdArray;
    }

    public final Map<Long, Long> getWatermarks() {
        return Collections.unmodifiableMap(this.watermarks);
    }

    public final JSONArray getWatermarksJson() {
        final JSONArray result;
        // The JSON array is built under the map lock so that no other thread changes the values
        // during the copy.
        synchronized (watermarks) {
            result = new JSONArray(watermarks.values());
        }
        return result;
    }

    public final List<Long> getMemberIds() {
        return memberIds;
    }

    public final JSONArray getMemberIdsJson() {
        return memberIdsJson;
    }
}
