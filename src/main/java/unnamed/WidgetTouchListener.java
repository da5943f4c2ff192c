/*
 * Touch listener that feeds every touch event to the widget's gesture detector and returns whether
 * the detector consumed it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.callenor.sos.widget.ExpandableListWidget;

public class WidgetTouchListener implements View.OnTouchListener {

	public WidgetTouchListener(ExpandableListWidget widget) {
		this.widget = widget;
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		return ExpandableListWidget.accessGestureDetector(widget).onTouchEvent(event);
	}

	final ExpandableListWidget widget;
	
}
