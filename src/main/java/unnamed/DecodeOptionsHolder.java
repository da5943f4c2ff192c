/*
 * Holds a resettable input buffer and a BitmapFactory.Options instance that is constructed with a
 * reference back to this holder.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.callenor.sos.util.ResettableInputStream;

public final class DecodeOptionsHolder {

	final ResettableInputStream buffer;
	final BitmapFactory.Options decodeOptions;

	DecodeOptionsHolder() {
		buffer = new ResettableInputStream((byte) 0);
		decodeOptions = new MutableDecodeOptions(this);
	}

}
