/*
 * Runnable that decodes a file already stored on disk into the given view through the loader.
 */
package unnamed;

import android.widget.ImageView;

import com.callenor.sos.image.ImageLoader;

import java.io.File;

public final class DiskImageLoadTask implements Runnable {
	
    final ImageLoader loader;
    final File file;
    final ImageView view;
    final String key;
  
    public DiskImageLoadTask(ImageLoader paramImageLoader, File paramFile, ImageView paramImageView, String paramString)
    {
      this.loader = paramImageLoader;
      this.file = paramFile;
      this.view = paramImageView;
      this.key = paramString;
    }
  
    @Override
    public final void run()
    {
      try
      {
    	  ImageLoader.decodeFile(this.loader, this.file, this.view, this.key);
      }
      finally
      {
    	  // The key lock is released even when decoding throws, so a failed decode does not leave
    	  // this key locked.
    	  ImageLoader.getKeyLocks().release(this.key);
      }
    }
}
