/*
 * Runnable that appends the given button to the dispatcher's title bar, so the view change happens
 * only when the task is run.
 */
package unnamed;

import android.widget.Button;

import com.callenor.sos.activity.BaseDispatcher;

public class AddButtonTask implements Runnable {
	final BaseDispatcher dispatcher;
	private final Button button;

	public AddButtonTask(BaseDispatcher baseDispatcher, Button button) {
		this.dispatcher = baseDispatcher;
		this.button = button;
	}

	@Override
	public void run() {
		BaseDispatcher.getTitleBar(dispatcher).addView(this.button);
	}
}
