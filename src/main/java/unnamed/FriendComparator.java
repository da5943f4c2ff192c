/*
 * Comparator that sorts list items by their reading without regard to case, and puts items whose
 * reading is null after all others.
 */
package unnamed;

import com.callenor.sos.widget.ExpandableItem;

import java.util.Comparator;

/**
 * Orders list items by their reading (the name shown), ignoring case; items without one come
 * last.
 */
public class FriendComparator implements Comparator<ExpandableItem> {

	@Override
	public int compare(ExpandableItem a, ExpandableItem b) {
		String left = a.getReading();
		String right = b.getReading();
		if (left == null || right == null) {
			// Example: a null reading for a and "Ann" for b gives 1, so a sorts after b; two null
			// readings give 0.
			return left == null ? (right == null ? 0 : 1) : -1;
		}
		return left.compareToIgnoreCase(right);
	}
}
