/*
 * Long-press handler that shows the image button's content description as a short toast near the
 * button, and returns true so the long click is consumed.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.callenor.sos.activity.BaseDispatcher;

public class ButtonLongClickListener implements View.OnLongClickListener {
	final BaseDispatcher dispatcher;
	private final ImageButton button;

	public ButtonLongClickListener(BaseDispatcher baseDispatcher, ImageButton button) {
		this.dispatcher = baseDispatcher;
		this.button = button;
	}

	@Override
	public boolean onLongClick(View view) {
		int[] intArr = new int[2];
		Rect r1 = new Rect();
		this.button.getLocationOnScreen(intArr);
		this.button.getWindowVisibleDisplayFrame(r1);
		int width = this.button.getWidth();
		int height = this.button.getHeight();
		// Vertical centre of the button on screen, compared below with the height of the visible
		// window frame.
		int screenY = intArr[1] + height / 2;
		int screenWidth = dispatcher.activity.getResources().getDisplayMetrics().widthPixels;
		Toast toast = Toast.makeText(this.dispatcher.activity, this.button.getContentDescription(), Toast.LENGTH_SHORT);
		// A centre within the visible frame height anchors the toast top-right, with the x offset
		// measured from the right edge to the button's centre. Otherwise the toast sits
		// bottom-centre. E.g. screen 1080 wide, button at x 900, width 100: offset 1080 - 900 - 50
		// = 130.
		if (screenY < r1.height())
			toast.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - intArr[0] - width / 2, height);
		else
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
		toast.show();
		return true;
	}
}
