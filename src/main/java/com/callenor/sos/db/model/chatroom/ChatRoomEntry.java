/*
 * Base type for chat room metadata entries that each hold a type code, a revision and a content
 * string. An entry is built either from explicit values or by reading a ConnectionInfo. Each
 * constructor sets the three fields and then copies them into a JSONObject that subclasses can
 * use. The static create method reads the type code and picks the subclass to build; for any other
 * type, or when reading or building fails, it returns null.
 */
package com.callenor.sos.db.model.chatroom;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatRoomEntry {

	private final long revision;
	private final ChatRoomMetaType metaType;
	private final String content;

	/**
	 * Mirrors the three properties under the same Actions keys that the ConnectionInfo constructor
	 * reads. Because populateJson runs inside the base constructors, the object is already filled
	 * when a subclass constructor body starts.
	 */
	protected JSONObject json = new JSONObject();

	protected ChatRoomEntry(ChatRoomMetaType metaType, long revision,
			String content) {
		this.metaType = metaType;
		this.revision = revision;
		this.content = content;

		// This must run after the assignments, because populateJson reads all three fields.
		populateJson();
	}

	protected ChatRoomEntry(ConnectionInfo connectionInfo) {
		this.metaType = ChatRoomMetaType.fromCode(connectionInfo
				.getIntValue(Actions.type));
		this.revision = connectionInfo.getLongValue(Actions.revision);
		this.content = connectionInfo.getString(Actions.content);

		populateJson();
	}

	private void populateJson() {
		try {
			json.put(Actions.type, metaType.getCode());
			json.put(Actions.revision, revision);
			json.put(Actions.content, content);
		} catch (JSONException e) {
			Logger.e(e);

			// Turns the checked JSON failure into an unchecked one, so construction fails instead
			// of leaving an entry with a partly filled json.
			throw new IllegalStateException("Default properties are wrong.");
		}
	}

	/**
	 * Notice builds a ChatRoomMeta and the group type builds a GroupChatRoom. Any exception is
	 * logged and not rethrown, so callers must handle a null result.
	 */
	public static ChatRoomEntry create(ConnectionInfo connectionInfo) {
		ChatRoomEntry metaItem = null;

		try {
			ChatRoomMetaType metaType = ChatRoomMetaType.fromCode(connectionInfo.getIntValue(Actions.type));

			switch (metaType) {
			case Notice:
				metaItem = new ChatRoomMeta(connectionInfo);
				break;
			case KakaoGroup:
				metaItem = new GroupChatRoom(connectionInfo);
				break;
            default:
                break;
			}
		} catch (Exception e) {
			Logger.e(e);
		}

		return metaItem;
	}

	public final String getContent() {
		return content;
	}

	public final ChatRoomMetaType getMetaType() {
		return metaType;
	}

	public final long getRevision() {
		return revision;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[metaType: ").append(metaType).append("], ");
		sb.append("[revision: ").append(revision).append("], ");
		sb.append("[content: ").append(content).append("], ");
		return sb.toString();
	}
}
