/*
 * Runnable that loads an image from a given file into the target of an earlier request, reusing
 * that request's key, options and listener.
 */
package unnamed;

import com.callenor.sos.thumbnailcache.EmoticonImageLoader;

import java.io.File;

final class CacheWriteTask implements Runnable
{
	final FileLoadRequest source;
	final File file;

	CacheWriteTask(FileLoadRequest source, File file)
	{
		this.source = source;
		this.file = file;
	}
	
	@Override
	public final void run()
	{
		EmoticonImageLoader.loadFromFile(source.target, this.file, source.key, source.options, source.listener);
	}
}
