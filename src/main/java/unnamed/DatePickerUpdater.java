/*
 * Runnable that re-applies the dialog's own current year, month and day through updateDate,
 * refreshing the dialog from its stored values.
 */
package unnamed;

import com.callenor.sos.widget.htc.HtcDatePickerDialog;

public class DatePickerUpdater implements Runnable {

	public DatePickerUpdater(HtcDatePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		HtcDatePickerDialog.updateDate(dialog, HtcDatePickerDialog.getYear(dialog), HtcDatePickerDialog.getMonth(dialog), HtcDatePickerDialog.getDay(dialog));
	}

	final HtcDatePickerDialog dialog;
	
}
