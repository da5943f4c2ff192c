/*
 * Runnable that flags the picker's centering as pending, then re-centres it on its current centre
 * index.
 */
package unnamed;

import com.callenor.sos.widget.htc.HtcNumberPicker;

public class NumberPickerUpdater implements Runnable {

	public NumberPickerUpdater(HtcNumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public void run() {
		picker.centerPending = true;
		picker.setCenterView(HtcNumberPicker.getCenterIndex(picker));
	}

	final HtcNumberPicker picker;
	
}
