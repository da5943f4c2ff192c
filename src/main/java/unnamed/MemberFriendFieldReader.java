/*
 * Friend field reader backed by a chat room Member, mapping a fixed set of friend fields onto
 * member getters. getBoolean lists the supported fields, and every other field reads as 0 or null.
 * For user status, an undefined member type falls back to the type of the friend with the same
 * user id in FriendManager.
 */
package unnamed;

import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.data.friend.FriendField;
import com.callenor.sos.data.friend.IFriendFieldReader;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.chatroom.Member;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.FriendManager;

public final class MemberFriendFieldReader implements IFriendFieldReader {
	private final Member member;
	
	public MemberFriendFieldReader(Member member){
		this.member = member;
	}

	@Override
	public final long getLong(FriendField field) {
		switch (field) {
		// A member's getLastUpdatedAt holds its account id (see Friend).
		case ACCOUNT_ID:
			return member.getLastUpdatedAt();
		case USER_ID:
			return member.getId();
		default:
			// Every field other than these two reads as 0.
			return 0;
		}
		
	}

	@Override
	public final boolean getBoolean(FriendField state) {
		// Only these fields count as supported; contact-backed fields such as CONTACT_NAME report
		// false.
		switch (state) {
		case FRIEND_NICK_NAME:
		case PROFILE_IMAGE_URL:
		case FULL_PROFILE_IMAGE_URL:
		case ACCOUNT_ID:
		case STATUS_MESSAGE:
		case LINKED_SERVICESE:
		case USER_STATUS:
		case USER_ID:
		case PLUS_TYPE:
			return true;
		}
		return false;
	}

	@Override
	public final boolean hasValue(FriendField field) {
		// Reports false for every field.
		return false;
	}

	@Override
	public final String getString(FriendField field) {
		switch (field) {
		case FRIEND_NICK_NAME:
			return member.getName();
		case PROFILE_IMAGE_URL:
			return member.getProfileUrl();
		case FULL_PROFILE_IMAGE_URL:
			// A member's getNickname holds its full profile image URL (see Friend).
			return member.getNickname();
		case STATUS_MESSAGE:
			return member.getStatusMessage();
		case LINKED_SERVICESE:
			return member.getIconUrl();
		}
		// Unmapped fields, ACCOUNT_ID and USER_ID among them, return null as strings.
		return null;
	}

	@Override
	public final int getInt(FriendField field) {
		switch (field) {
		case PLUS_TYPE:
			return member.getFriendPlusType().getValue();
		case USER_STATUS:{
			USER_TYPE type = member.getUserType();
			// When the member's type is UNDEFINED, the friend with the same id supplies the type.
			// If no such friend exists, the miss is logged and UNDEFINED's own value is returned.
			if(USER_TYPE.UNDEFINED == type){				
				Friend friend = FriendManager.getInstance().getFriend(member.getId());
				if(friend != null){
					return friend.getUserType().getValue();
				}else{
					Logger.e(LogTag.LOCO, "UserStatus is UNDEFINED. but not friend.");
				}
			}
			return type.getValue();
		}
		}
		// Every field other than these two reads as 0.
		return 0;
	}
}
