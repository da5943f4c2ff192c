/*
 * Identifies a chat message by its timestamp and message type, so keys with the same time and the
 * same type are equal and hash alike in hashed collections.
 */
package unnamed;

import com.callenor.sos.constant.ChatMessageType;

public final class ChatMessageKey {
	long time;
	ChatMessageType messageType;
	String key;

	public ChatMessageKey(long time, ChatMessageType messageType) {
		this.time = time;
		this.messageType = messageType;
		// Built once from the decimal time followed by the type's string form, so time 1500 gives
		// a key starting "1500"; equal time and type always yield an equal string and therefore an
		// equal hashCode.
		this.key = String.valueOf(time) + messageType;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		
		if (o.getClass() == this.getClass()) {
			ChatMessageKey messageTypeKey = (ChatMessageKey) o;
			
			if (messageTypeKey.time == this.time && messageTypeKey.messageType == this.messageType) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		return key.hashCode();
	}
}
