/*
 * HTTP request handler that sets an image view's error state and tears down the loading indicator
 * once the request ends. On failure the image view is stretched to full width and given one of two
 * resources chosen by status code. On finish the progress view is hidden and a StopLoopRunnable
 * built from this handler is posted to the main thread handler.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.data.HttpRequestHandler;

public final class LoadingAnimationHandler extends HttpRequestHandler
{
    final ImageView progressView;
    final AnimationDrawable animation;
    final ImageView imageView;

    public LoadingAnimationHandler(ImageView paramImageView1, AnimationDrawable paramAnimationDrawable, ImageView paramImageView2)
    {
        this.progressView = paramImageView1;
        this.animation = paramAnimationDrawable;
        this.imageView = paramImageView2;
    }

    @Override
    public final boolean handleSuccess(Message paramMessage)
    {
        // Success needs no view change here and reports the message as handled.
        return true;
    }

    @Override
    public final boolean handleFailure(Message paramMessage)
    {
        ViewGroup.LayoutParams localLayoutParams = this.imageView.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
        localLayoutParams.width = -1;
        this.imageView.setLayoutParams(localLayoutParams);
        // Status -1100 selects one image resource; every other failing status selects the other.
        if (getStatus() == -1100)
            this.imageView.setImageResource(2130838005);
        else
            this.imageView.setImageResource(2130838003);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
        this.imageView.setBackgroundResource(2130837567);
        return true;
    }

    @Override
    protected final void handleFinish(Message paramMessage)
    {
        super.handleFinish(paramMessage);
        // 8 is View.GONE, so the progress view also stops taking layout space.
        this.progressView.setVisibility(8);
        GlobalApplication.getGlobalApplicationContext().getMainHandler().post(new StopLoopRunnable(this));
    }
}
