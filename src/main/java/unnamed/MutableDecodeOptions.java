/*
 * Decode options preset with a 16384-byte temporary buffer, no dithering, no downsampling,
 * purgeable input and mutable output, tied to the holder that owns them.
 */
package unnamed;

import android.graphics.BitmapFactory;

final class MutableDecodeOptions extends BitmapFactory.Options {
	
	MutableDecodeOptions(DecodeOptionsHolder owner) {
	    this.owner = owner;
	    this.inTempStorage = new byte[16384];
	    this.inDither = false;
	    this.inPurgeable = true;
	    this.inInputShareable = true;
	    this.inSampleSize = 1;
	    // inMutable is set by reflection because older platforms lack the field
	    try
	    {
	      getClass().getField("inMutable").setBoolean(this, true);
	    }
	    catch (Exception localException)
	    {
	    }
	}
    /**
     * The holder that these options belong to.
     */
    final DecodeOptionsHolder owner;
}
