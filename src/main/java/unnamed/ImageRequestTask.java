/*
 * First step of an image request. If the view still wants this key and the loader cannot satisfy
 * it directly, a deferred request only posts a not-loaded callback; otherwise an HTTP load is
 * submitted.
 */
package unnamed;

import android.widget.ImageView;

import com.callenor.sos.image.ImageLoader;

public final class ImageRequestTask implements Runnable {
	
    final ImageLoader loader;
    final String key;
    final ImageView view;
    /**
     * When set, no network load is started for this request.
     */
    final boolean deferred;
    final String url;
    final boolean retry;
  
    public ImageRequestTask(ImageLoader paramImageLoader, String paramString1, ImageView paramImageView, String paramString2, boolean paramBoolean1, boolean paramBoolean2)
    {
      this.loader = paramImageLoader;
      this.key = paramString1;
      this.view = paramImageView;
      this.url = paramString2;
      this.deferred = paramBoolean1;
      this.retry = paramBoolean2;
    }
  
    @Override
    public final void run()
    {
      if (key.equals(view.getTag()))
    	  if (!ImageLoader.tryLoad(this.loader, this.key, this.view, this.url))
        if (deferred)
        {
          // Without a callback there is nothing to report, so nothing is posted.
          if (this.loader.callback != null)
        	  ImageLoader.getHandler(loader).post(new PlaceholderTask(this));
        }
        else
        {
        	// The retry flag is passed on unchanged.
        	ImageLoader.submitHttpLoad(loader, key, view, url, retry);
        }
    }
}
