/*
 * Shows remote emoticon images by url in plain ImageViews through one lazily built ImageLoader,
 * and replaces a failed image with a fixed fallback drawable.
 */
package com.callenor.sos.thumbnailcache;

import android.widget.ImageView;

import com.callenor.sos.R;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.image.ImageLoadCallback;
import com.callenor.sos.image.ImageLoader;
import com.callenor.sos.image.RemoteImageLoaderBuild;

public class RemoteImageViewLoader implements ImageLoadCallback{

	private static RemoteImageViewLoader instance;
	private ImageLoader loader;
	
	public static RemoteImageViewLoader getInstance() {
		if(instance == null) {
	
			synchronized (RemoteImageViewLoader.class) {
				
				if(instance == null) {
					instance = new RemoteImageViewLoader();
				}
			}
		}
		
		return instance;
	}
	
	public final void load(ImageView iv, String url) {
		
		
		// Built on the first load with fade-in, the emoticon directory as key and this object as
		// callback; later calls reuse it.
		if(loader == null) {
			RemoteImageLoaderBuild builder = new RemoteImageLoaderBuild(null);
			loader = builder.setFadeIn().setKey(Actions.emoticon_dir)
			.setCallback(this).build();
		}
		
		loader.displayUrlOptions(iv, url, false, false);

		
	}

	@Override
	public final void onImageLoaded(ImageView imageView, boolean isLoaded) {
		
		// Only a failed load changes the view here; on success the view keeps what the loader set.
		if(!isLoaded) imageView.setImageResource(R.drawable.ic_emoji_shock);
		
	}
	
}
