/*
 * Reports a deferred request as not loaded to the loader's callback.
 */
package unnamed;

final class PlaceholderTask implements Runnable {
	
    final ImageRequestTask request;
  
    PlaceholderTask(ImageRequestTask paramImageRequestTask)
    {
      this.request = paramImageRequestTask;
    }
  
    @Override
    public final void run()
    {
      if (this.request.key.equals(this.request.view.getTag()))
      {
        // Only a view still carrying the request's key is flagged with the boolean tag and
        // reported as not loaded.
        this.request.view.setTag(2131230730, Boolean.valueOf(true));
        this.request.loader.callback.onImageLoaded(this.request.view, false);
      }
    }
}
