/*
 * Decode path for platforms below API 11: decodes the file into a new bitmap with the thread's
 * shared options and wraps it in an image holder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.callenor.sos.image.ImageHolder;
import com.callenor.sos.image.ImageLoader;

import java.io.File;

final class LegacyBitmapLoadTask extends BitmapLoadTask {
	
    LegacyBitmapLoadTask(ImageLoader paramImageLoader, ImageView paramImageView, File paramFile, String paramString)
    {
      super(paramImageLoader, paramImageView, paramFile, paramString);
    }
    
    @Override
    public final ImageHolder load()
    {
      ImageHolder localImageHolder = null;
      // A view rebound to another key gets null without the file being read.
      if (!this.key.equals(this.view.getTag()))
      {
        return localImageHolder;
      }
      else if ((this.file != null) && (this.file.exists()))
      {
        // The options and stream buffer belong to the current thread, so concurrent decodes do not
        // share them.
        DecodeOptionsHolder decodeOptionsHolder = ImageLoader.decoderThreadLocal.get();
        Bitmap localBitmap = null;
        try
        {
          localBitmap = decodeBitmap(this.file, decodeOptionsHolder.buffer, decodeOptionsHolder.decodeOptions);
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
          // treated like a failed decode below
        }
        if (localBitmap != null)
        {
          return ImageHolder.create(this.key, localBitmap, decodeOptionsHolder.decodeOptions);
        }
        // A file that exists but fails to decode is deleted, and null is returned.
        this.file.delete();
      }
      return localImageHolder;
    }
  
    @Override
    public final ImageHolder call()
    {
      // Same as the base call: decoding runs on whichever thread calls this.
      return load();
    }
}
