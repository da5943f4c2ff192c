/*
 * LocalViewServer subclass whose activity, window and focus hooks ignore their arguments and whose
 * run does nothing. Callers can pass it wherever a view server is expected and nothing is tracked.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.callenor.sos.activity.LocalViewServer;

/**
 * View server that does nothing (release builds): every hook is empty and both start and
 * isRunning return false.
 */
public final class NoOpActivityCallback extends LocalViewServer {
    @Override
    public final void addActivity(Activity activity)
    {
    }

    @Override
    public final void setFocusedView(View view)
    {
    }

    @Override
    public final void addWindow(View view, String s)
    {
    }

    @Override
    public final boolean start()
    {
        return false;
    }

    @Override
    public final void setFocusedActivity(Activity activity)
    {
    }

    @Override
    public final void removeWindow(View view)
    {
    }

    @Override
    public final boolean isRunning()
    {
        return false;
    }

    @Override
    public final void removeActivity(Activity activity)
    {
    }

    @Override
    public final void run()
    {
    }

    /**
     * The only constructor that calls LocalViewServer, passing a char zero; the public byte
     * constructor delegates here.
     */
    private NoOpActivityCallback()
    {
        super('\0');
    }

    public NoOpActivityCallback(byte byte0)
    {
        this();
    }
}
