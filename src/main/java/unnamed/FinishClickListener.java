/*
 * Click listener that finishes the dispatcher's activity on any click, whichever view was tapped.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.activity.BaseDispatcher;

public class FinishClickListener implements View.OnClickListener {
	final BaseDispatcher dispatcher;

	public FinishClickListener(BaseDispatcher baseDispatcher) {
		this.dispatcher = baseDispatcher;
	}

	@Override
	public void onClick(View v) {
		this.dispatcher.activity.finish();
	}
}
