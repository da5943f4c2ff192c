/*
 * Factory that wraps a decoded bitmap in a drawable bound to the given context's resources.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.callenor.sos.image.rounded.BitmapDrawableFactory;

public final class BitmapDrawableCreator implements BitmapDrawableFactory {

	@Override
	public final BitmapDrawable createDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
