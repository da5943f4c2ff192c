/*
 * LRU cache of theme drawables keyed by string; clearAll evicts every entry while the
 * package-visible clearing flag is set, so the flag reads true only while evictAll runs.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.util.LRUCache;

public final class ThemeDrawableCache<K, T> extends LRUCache<String, Drawable> {
	final ThemeManager manager;
	boolean clearing;

    public ThemeDrawableCache(ThemeManager manager, int capacity) {
        super(capacity);
        this.manager = manager;
	}

	public final void clearAll() {
		this.clearing = true;
		evictAll();
		this.clearing = false;
	}

}
