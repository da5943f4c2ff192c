/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.callenor.sos.net.chat;

public interface ChatRoomSource {
}
