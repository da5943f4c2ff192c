/*
 * Makes quit return false instead of throwing when getLooper() or Looper.quit() fails, and true
 * once the looper has been told to quit.
 */
package com.callenor.sos.util;

import android.os.HandlerThread;

public final class SafeHandlerThread extends HandlerThread
{

    public SafeHandlerThread(String name)
    {
        super(name);
    }

    @Override
    public final boolean quit()
    {
        boolean quited = false;
        try
        {
            getLooper().quit();
            quited = true;
        }
        catch (Exception e)
        {
        }
        return quited;
    }
    
}
