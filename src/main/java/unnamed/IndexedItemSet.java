/*
 * Immutable holder that pairs an int key array with a matching array of Jackson Name values; the
 * constructor fixes every other field, with mask 63 and no children.
 */
package unnamed;

import com.fasterxml.jackson.core.sym.Name;

public final class IndexedItemSet {
	public final int base;
	public final Name[] values;
	public final int[] keys;
	public final int size;
	public final IndexedItemEntry[] children;
	public final int mask;
	public final int depth;
	public final int flags;

	public IndexedItemSet(int[] keys, Name[] values) {
		this.base = 0;
		this.mask = 63;
		this.keys = keys;
		this.values = values;
		this.children = null;
		this.size=0;
		this.depth=0;
		this.flags=0;
	}
}
