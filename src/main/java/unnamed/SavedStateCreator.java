/*
 * Parcelable creator that rebuilds a table view's saved state from a parcel and makes arrays for
 * it; the untyped interface methods delegate to typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.callenor.sos.widget.htc.view.table.AbstractTableView;

public class SavedStateCreator implements Parcelable.Creator {

	public SavedStateCreator() {
	}

	public AbstractTableView.SavedState readState(Parcel in) {
		// The second constructor argument is always null here.
		return new AbstractTableView.SavedState(in, null);
	}

	public AbstractTableView.SavedState[] newStateArray(int size) {
		return new AbstractTableView.SavedState[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return readState(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}
	
}
