/*
 * Queues a configuration fetch when the server reports a newer config revision than the one stored
 * locally. Fetches run on one dedicated thread, so queued tasks run one at a time in submission
 * order.
 */
package com.callenor.sos.net;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.LocoThread;

import java.util.concurrent.ExecutorService;

import unnamed.GetConfigTask;

public final class BookingExecutor {
    private static final String bookingTag = Config.bookingTag;
    private static final ExecutorService executor = ExecutorHelper.newSingleThreadExecutor(new LocoThread("booking executor"));

    public static String getTag() {
        return bookingTag;
    }

    public static void executor(int serverRevision) {
        int rev = ConnectionManager.getRevision();

        // An equal or older server revision only logs: with local 7 and server 7 nothing runs,
        // while local 5 and server 7 queues a GetConfigTask.
        if(rev >= serverRevision)
            Logger.d(LogTag.LOCO,"Local Rev:%s, Server Rev:%s", rev, serverRevision);
        else{
            executor.execute(new GetConfigTask());
        }
    }

}
