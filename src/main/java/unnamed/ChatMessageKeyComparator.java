/*
 * Orders chat message keys by ascending time, and at the same time puts a TimeLine key first and a
 * LastRead key last.
 */
package unnamed;

import com.callenor.sos.constant.ChatMessageType;

import java.util.Comparator;

public final class ChatMessageKeyComparator implements Comparator<ChatMessageKey> {

	@Override
	public final int compare(ChatMessageKey x, ChatMessageKey y) {
		
		if (x.equals(y)) {
			return 0;
		}
		
		boolean b = (x.time == y.time);
		if (b) {
			// TimeLine is tested before LastRead, so x TimeLine against y LastRead gives -1; at
			// equal times with neither type present, the result is 0 even when the types differ.
			if (x.messageType == ChatMessageType.TimeLine) {
				return -1;
			}
			if (y.messageType == ChatMessageType.TimeLine) {
				return 1;
			}
	        if (x.messageType == ChatMessageType.LastRead) {
	            return 1;
	        }
	        if (y.messageType == ChatMessageType.LastRead) {
	        	return -1;
	        }
			return 0;
	    }
		return (x.time > y.time) ? 1 : -1;
	}

}
