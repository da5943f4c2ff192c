/*
 * A paging loop calls this once per page; the boolean result decides whether the same, edited
 * packet goes out again.
 */
package com.callenor.sos.data;

import com.callenor.sos.net.PacketData;

/**
 * Looks at one page of a paged socket request. Returning true means the packet was changed to ask
 * for the next page, and the request is sent again.
 */
public interface ChatListCallback {
    boolean handle(PacketData packet, ConnectionInfo page) throws CommonReadableException, ConnectionInfoException;
}
