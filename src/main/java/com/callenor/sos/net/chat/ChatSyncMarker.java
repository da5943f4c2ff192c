/*
 * Empty class holding no state and defining no methods.
 */
package com.callenor.sos.net.chat;

public final class ChatSyncMarker {
    
}
