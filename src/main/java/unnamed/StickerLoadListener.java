/*
 * Both result hooks just return true and do nothing else. The cleanup is in onFinish, so it runs
 * once when the request ends, whichever path it took.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.callenor.sos.data.HttpRequestHandler;

/**
 * Handler of a sticker load: when the load ends, either way, the loading view is hidden and its
 * animation stopped.
 */
public final class StickerLoadListener extends HttpRequestHandler {
    final ImageView loadingView;
    final AnimationDrawable animation;

    public StickerLoadListener(ImageView loadingView, AnimationDrawable animation) {
        this.loadingView = loadingView;
        this.animation = animation;
    }

    @Override
    public final boolean handleSuccess(Message message) {
        return true;
    }

    @Override
    public final boolean handleFailure(Message message) {
        return true;
    }

    @Override
    protected final void onFinish(Message message) {
        // The base onFinish runs first, then the animation stops and the view is hidden.
        super.onFinish(message);
        // Either field may be null, and then that half of the cleanup is skipped.
        if (this.animation != null) {
            this.animation.stop();
        }
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }
}
