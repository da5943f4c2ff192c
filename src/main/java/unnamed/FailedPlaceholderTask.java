/*
 * Reports a failed download to the loader's callback; it is posted to the loader's handler.
 */
package unnamed;

final class FailedPlaceholderTask implements Runnable {
	
    final ImageDownloadTask task;
  
    FailedPlaceholderTask(ImageDownloadTask paramFetchImageTask)
    {
      this.task = paramFetchImageTask;
    }
  
    @Override
    public final void run()
    {
      if (this.task.key.equals(this.task.view.getTag()))
      {
        // Only a view still bound to this key gets the boolean tag set and is reported as not
        // loaded.
        this.task.view.setTag(2131230730, Boolean.valueOf(true));
        this.task.loader.callback.onImageLoaded(this.task.view, false);
      }
    }
}
