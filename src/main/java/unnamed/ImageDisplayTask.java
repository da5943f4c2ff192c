/*
 * Runnable that carries a view, its key and a decoded image holder, so the loader can apply the
 * image when the task runs.
 */
package unnamed;

import android.widget.ImageView;

import com.callenor.sos.image.ImageHolder;
import com.callenor.sos.image.ImageLoader;

public final class ImageDisplayTask implements Runnable {
	
    final ImageLoader loader;
    final ImageView view;
    final String key;
    final ImageHolder bitmap;
  
    public ImageDisplayTask(ImageLoader paramImageLoader, ImageView paramImageView, String paramString, ImageHolder paramImageHolder)
    {
      this.loader = paramImageLoader;
      this.view = paramImageView;
      this.key = paramString;
      this.bitmap = paramImageHolder;
    }
  
    @Override
    public final void run()
    {
    	// The key is passed along with the view and the holder, so the loader gets all three
    	// together.
    	ImageLoader.applyBitmap(this.loader, this.view, this.key, this.bitmap);
    }
}
