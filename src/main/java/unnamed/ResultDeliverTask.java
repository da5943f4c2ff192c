/*
 * Built with the loader, the target view, a fade flag and the decode result; run() first hands the
 * result to the view and then, only if asked, fades it in.
 */
package unnamed;

import android.view.animation.AnimationUtils;

import com.callenor.digititem.image.lib.AnimatedItemImageView;
import com.callenor.digititem.image.lib.DecodedImage;
import com.callenor.digititem.image.lib.ImageLoader;

/**
 * Runs on the main handler: sets the decoded image on the view, fading it in when asked.
 */
public final class ResultDeliverTask implements Runnable {
	final ImageLoader loader;
	final AnimatedItemImageView view;
	final boolean animate;
	final DecodedImage decodedImage;

	public ResultDeliverTask(ImageLoader loader, AnimatedItemImageView view, boolean animate, DecodedImage decodedImage) {
		this.loader = loader;
		this.view = view;
		this.animate = animate;
		this.decodedImage = decodedImage;
	}

	@Override
	public final void run() {
		view.setDecoded(decodedImage);
		// A null result still reaches setDecoded but is never faded in, so only a real image is
		// animated.
		if (animate && decodedImage != null) {
			view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
		}
	}
}
