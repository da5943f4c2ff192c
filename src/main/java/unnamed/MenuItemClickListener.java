/*
 * Click listener that passes its action item to the item's own listener; an item without a
 * listener ignores the click.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.activity.BaseDispatcher;

public class MenuItemClickListener implements View.OnClickListener {
	final BaseDispatcher dispatcher;

	private final ActionItem item;

	public MenuItemClickListener(BaseDispatcher baseDispatcher, ActionItem item) {
		dispatcher = baseDispatcher;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.listener != null)
			item.listener.onItemClicked(item);
	}
}
