/*
 * Holder with public, mutable fields and no behaviour; callers fill and read the views directly.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of an app center cell: name, icon and the "install" / "new" badges.
 */
public final class MoreFunctionViewHolder {
	public TextView nameView;
	public ImageView iconView;
	public ImageView installBadge;
	public ImageView newBadge;
}
