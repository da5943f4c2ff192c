/*
 * Downloads a remote image for a view, stores it on disk, and hands the file to the decode
 * executor. The per-key URI lock is held from acquisition until a failure path releases it, or
 * until the decode task releases it after decoding. Before fetching, it checks the view's tag
 * again and tries the loader's existing sources. URLs that once answered 404 are remembered by
 * hash and skipped, and a missing file triggers a failure callback through the handler.
 */
package unnamed;

import android.widget.ImageView;

import com.callenor.sos.data.SimpleHttpURLConnection;
import com.callenor.sos.image.ImageLoader;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ResourceRepository;

import java.io.File;
import java.io.InputStream;

/**
 * リモートの画像ファイルをダウンロードするTask
 *
 */
public final class ImageDownloadTask implements Runnable {
	
	// 取得するビュー
    final ImageView view;
    // ビューの一意キー
    final String key;
	// ロード対象のURL
    final String url;
    /**
     * Passed through to the connection setup for this URL.
     */
    final boolean useCache;
    final ImageLoader loader;
  
    public ImageDownloadTask(ImageLoader paramImageLoader, String paramString1, ImageView paramImageView, String paramString2, boolean paramBoolean)
    {
      this.loader = paramImageLoader;
      this.key = paramString1;
      this.view = paramImageView;
      this.url = paramString2;
      this.useCache = paramBoolean;
    }
  
    @Override
    public final void run()
    {
    	// ビューの設定キーが一致した状態
	    if (this.key.equals(this.view.getTag())) {
	      // Stays null on any failure, which sends control to the failure path below.
	      File file = null;
	      
	    	// The tag is checked again after the lock is taken, because the view may be rebound
	    	// while this thread waits.
	    	ImageLoader.getUriLocks().acquire(this.key);
		      // ビューの設定キーの有効確認
		      if (!this.key.equals(this.view.getTag())) {
		    	  ImageLoader.getUriLocks().release(this.key);
		    	  return;
		      }
		
		      // If the loader can satisfy the request from what it already has, no download
		      // happens.
		      if(ImageLoader.tryLoad(this.loader, this.key, this.view, this.url)) {
		    	  ImageLoader.getUriLocks().release(this.key);
		    	  return;
		      }

			      // リモートファイルロード
				      if (!ImageLoader.getActiveIds().contains(this.url.hashCode()))
				      {
				    	  SimpleHttpURLConnection connection = null;
				    	  InputStream stream = null;
				      try
				      {
			    			 // Any exception while connecting, reading or storing is logged and
			    			 // leaves file null.
			    			 connection = ImageLoader.connectionFor(loader, this.url, this.useCache);
				    		 stream = connection.getInputStream();
				         file = ResourceRepository.storeStream(this.url, loader.key, stream);
				      }
				      catch (Exception localException)
				      {
				        Logger.e(localException);
				      }
				      finally
				      {
				        if (stream != null)
				          try
				          {
				            stream.close();
				          }
				          catch (Exception localException3)
				          {
				          }
				      }
				      // A 404 adds the URL's hash to the skip set, so different URLs with equal
				      // hashes share one entry.
				      if ((connection != null) && (connection.getResponseCode() == 404))
				    	  ImageLoader.getActiveIds().add(this.url.hashCode());
				    }
				    if (file == null)
				    {
				      // Releases the lock here because no decode task will run to release it.
				      ImageLoader.getUriLocks().release(key);
				      if (this.loader.callback == null)
				        return;
				      // The failure callback is posted to the handler so it runs on the handler's
				      // thread.
				      ImageLoader.getHandler(loader).post(new FailedPlaceholderTask(this));
				      return;
				    }
				    // Ownership of the lock passes to the decode task, which releases it in its
				    // finally block.
				    ImageLoader.getDecodeExecutor().submit(new DiskStoreTask(this, file));
	    }
    }
}
