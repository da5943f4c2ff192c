package com.callenor.sos.util;

import android.os.Message;

/**
 * Callback that receives each delivered notification as a Message.
 */
public interface NotificationHandler
{
    public void handleMessage(Message msg);

}
