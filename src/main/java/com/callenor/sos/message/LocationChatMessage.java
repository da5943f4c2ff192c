/*
 * Forces the Location type whatever chat type code the parent constructor read.
 */
package com.callenor.sos.message;

import android.content.Intent;

public final class LocationChatMessage extends ConnectionChatMessage {
    public LocationChatMessage(final Intent connectionMessage) {
        super(connectionMessage);
        super.messageType = MessageType2.Location;
    }
}
