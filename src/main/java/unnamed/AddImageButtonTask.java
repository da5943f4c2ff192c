/*
 * Runnable that adds the given image button to the dispatcher's title bar when run.
 */
package unnamed;

import android.widget.ImageButton;

import com.callenor.sos.activity.BaseDispatcher;

public class AddImageButtonTask implements Runnable {
	final BaseDispatcher dispatcher;
	private final ImageButton button;

	public AddImageButtonTask(BaseDispatcher baseDispatcher, ImageButton button) {
		this.dispatcher = baseDispatcher;
		this.button = button;
	}

	@Override
	public void run() {
		// addView without an index appends, so the button lands after any children already in the
		// title bar.
		BaseDispatcher.getTitleBar(dispatcher).addView(this.button);
	}
}
