/*
 * Forwards a multi-room log request to DataManager.fetchMultiChatLogs and only decides whether
 * per-page failures also reach the caller's handler; it holds no state of its own.
 */
package com.callenor.sos.data.request;

import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpHandler;

import java.util.Map;

/**
 * Multi-chat log request: asks the server for the logs of several rooms, each after the log id
 * given for it, paging until every room is covered.
 */
public final class MChat {

    /**
     * @param handler gets the merged result (code 2) or the failure (code 1)
     * @param sinces room id to the last log id known for it
     * @param pageFailures whether the handler also gets the failure of a single page
     * @param wait whether to block until all pages arrived
     */
    public static void send(HttpHandler handler, Map<Long, Long> sinces, boolean pageFailures, boolean wait) {
        // Passing null as the page handler is what turns per-page failure reports off; the same
        // handler object serves both roles when they are on.
        DataManager.fetchMultiChatLogs(handler, pageFailures ? handler : null, sinces, wait);
    }
}
