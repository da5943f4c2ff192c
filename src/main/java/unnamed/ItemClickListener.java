/*
 * Click listener that passes its action item to the item's own listener; an item without a
 * listener ignores the click.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.ActionItem;
import com.callenor.sos.activity.BaseDispatcher;

public class ItemClickListener implements View.OnClickListener {
	final BaseDispatcher dispatcher;
	private final ActionItem item;

	public ItemClickListener(BaseDispatcher baseDispatcher, ActionItem item) {
		this.dispatcher = baseDispatcher;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (this.item.listener != null)
			this.item.listener.onItemClicked(this.item);
	}
}
