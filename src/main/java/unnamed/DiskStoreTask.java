/*
 * Second stage of a download: decodes the stored file into the download's view using that task's
 * loader and key.
 */
package unnamed;

import com.callenor.sos.image.ImageLoader;

import java.io.File;

final class DiskStoreTask implements Runnable {
	
    final ImageDownloadTask task;
    final File file;
  
    DiskStoreTask(ImageDownloadTask paramFetchImageTask, File paramFile)
    {
      this.task = paramFetchImageTask;
      this.file = paramFile;
    }
  
    @Override
    public final void run()
    {
      try
      {
    	  ImageLoader.decodeFile(this.task.loader, this.file, this.task.view, this.task.key);
      }
      finally
      {
    	  // Releases the URI lock the download task acquired, even if decoding throws.
    	  ImageLoader.getUriLocks().release(this.task.key);
      }
    }
}
