package unnamed;

import android.app.Activity;
import android.view.View;

import com.callenor.sos.activity.ActivityCallbackAdapter;

/**
 * Callback that does nothing: every hook is empty and both isEnabled and isShowing return false.
 */
public final class NoOpActivityCallback extends ActivityCallbackAdapter {
    @Override
    public final void onActivityCreated(Activity activity)
    {
    }

    @Override
    public final void attachView(View view)
    {
    }

    @Override
    public final void bindView(View view, String s)
    {
    }

    @Override
    public final boolean isEnabled()
    {
        return false;
    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
    }

    @Override
    public final void detachView(View view)
    {
    }

    @Override
    public final boolean isShowing()
    {
        return false;
    }

    @Override
    public final void onActivityPaused(Activity activity)
    {
    }

    @Override
    public final void run()
    {
    }

    private NoOpActivityCallback()
    {
        // Passes the character zero to the superclass constructor.
        super('\0');
    }

    /**
     * The byte argument is ignored; it only makes the private constructor reachable.
     */
    public NoOpActivityCallback(byte byte0)
    {
        this();
    }
}
