/*
 * Removes every title bar child except the one whose id is layoutBottom, keeping that child in
 * place.
 */
package unnamed;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseDispatcher;

public class ClearViewsTask implements Runnable {
	final BaseDispatcher dispatcher;

	public ClearViewsTask(BaseDispatcher baseDispatcher) {
		this.dispatcher = baseDispatcher;
	}

	@Override
	public void run() {
		int counter = BaseDispatcher.getTitleBar(dispatcher).getChildCount();
		for (int index = 0; index < counter; index++) {
			if (BaseDispatcher.getTitleBar(this.dispatcher).getChildAt(index).getId() != R.id.layoutBottom) {
				BaseDispatcher.getTitleBar(this.dispatcher).removeViewAt(index);
				// After a removal, the next child shifts into this index, so index and count both
				// step back; e.g. with children A and B, removing A at 0 re-checks B at 0.
				index--;
				counter--;
			}
		}
	}
}
