/*
 * Supplies the rows of a number picker, one per value from minVal to maxVal inclusive, stored
 * highest first. getView reuses a recycled row or inflates one, then fills its text from one of
 * three sources: the labels array, the picker's two fixed labels when there are exactly two rows,
 * or the zero-padded number. Text colour comes from the picker, and some text sizes depend on the
 * exact screen size.
 */
package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.widget.htc.HtcNumberPicker;

public class NumberPickerAdapter extends BaseAdapter {

	public NumberPickerAdapter(HtcNumberPicker picker, int minVal, int maxVal) {
		this.picker = picker;
		minValue = minVal;
		maxValue = maxVal;
		// Inclusive span: min 1 and max 12 give 12 rows; max below min makes the count negative
		// and the array allocation throws.
		count = maxVal - minVal + 1;
		values = new int[count];
		for(int i = 0; i < count; i++) {
			// Highest first: with min 1 and max 12, values[0] is 12 and values[11] is 1.
			values[i] = minVal + (count - 1 - i);
		}
		inflater = (LayoutInflater)HtcNumberPicker.getPickerContext(picker).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getMaxValue() {
		return maxValue;
	}
	
	public int getMinValue() {
		return minValue;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index, not the value shown in that row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView != null) {
			itemView = (RelativeLayout) convertView;
		} else {
			if(labels != null) {
				itemView = (RelativeLayout) inflater.inflate(R.layout.picker_num_text, null);
			} else {
				itemView = (RelativeLayout) inflater.inflate(R.layout.picker_text, null);
			}
		}
		
		TextView tV = (TextView) itemView.findViewById(R.id.num_text);
		if(tV != null) {
			// Only a picker-supplied text colour is applied; a dark or light style alone keeps the
			// layout's colour.
			if(HtcNumberPicker.isDarkStyle(picker) || HtcNumberPicker.hasTextColor(picker) || HtcNumberPicker.isLightStyle(picker)) {
				if(HtcNumberPicker.hasTextColor(picker)) {
					tV.setTextColor(HtcNumberPicker.getTextColor(picker));
				}
			}
			
			if (labels != null) {
				tV.setText(labels[position]);
				// Labels over four characters drop to size 20, though a matching screen size below
				// overrides it.
				if(labels[position] != null && labels[position].length() > 4) {
					tV.setTextSize(20);
				}
				
				if(HtcNumberPicker.getPickerContext(picker) != null) {
					WindowManager wm = (WindowManager)HtcNumberPicker.getPickerContext(picker).getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					if((display.getWidth() == 1280 && display.getHeight() == 800) || (display.getWidth() == 800 && display.getHeight() == 1280)) {
						tV.setTextSize(50);
					} else if((display.getWidth() == 1024 && display.getHeight() == 552) || (display.getWidth() == 600 && display.getHeight() == 976)) {
						tV.setTextSize(HtcNumberPicker.getPickerContext(picker).getResources().getDimensionPixelSize(R.dimen.picker_font_size));
					}
				}
			} else {
				if(count == 2 || values == null) {
					// two-item picker shows the picker's two labels instead of numbers
					tV.setText(position == 0 ? HtcNumberPicker.getFirstLabel(picker) : HtcNumberPicker.getSecondLabel(picker));
					
					if(HtcNumberPicker.getPickerContext(picker) != null) {
						WindowManager wm = (WindowManager)HtcNumberPicker.getPickerContext(picker).getSystemService(Context.WINDOW_SERVICE);
						Display display = wm.getDefaultDisplay();
						// Either orientation of 320x240 gets size 22, any other screen 26.
						if((display.getWidth() == 320 && display.getHeight() == 240) || (display.getWidth() == 240 && display.getHeight() == 320)) {
							tV.setTextSize(22);
						} else {
							tV.setTextSize(26);
						}
					}
				} else {
					String text = "";
					// Values below 10 get a leading zero: 7 shows as "07".
					if(values[position] < 10) {
						text = "0" + Integer.toString(values[position]);
					} else {
						text = Integer.toString(values[position]);
					}
					// A positive digit count keeps only that many trailing characters, e.g. 345
					// with count 2 shows "45"; a count longer than the text makes substring throw.
					if(HtcNumberPicker.getDigitCount(picker) > 0) {
						int length = text.length();
						text = text.substring(length - HtcNumberPicker.getDigitCount(picker), length);
					}
					tV.setText(text);
				}
			}
		}
		return itemView;
	}

	/**
	 * Reassigned on every getView call, so it holds only the most recently returned row.
	 */
	protected RelativeLayout itemView;
	protected int minValue;
	protected int maxValue;
	protected int count;
	public int[] values;
	private String[] labels = null;
	protected LayoutInflater inflater;
	
	final HtcNumberPicker picker;
	
}
