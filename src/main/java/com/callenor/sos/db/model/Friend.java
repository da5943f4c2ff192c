/*
 * Holds one friend's or chat member's profile and state, filled field by field from an
 * IFriendFieldReader through readFields and exposed through the Member interface and plain
 * getters. The name fields feed two derived values: getName returns the first non-blank of contact
 * name, phone number, friend nickname, phonetic name and nickname, and getSearchKey caches a
 * lowercased key that the nickname, friend-nickname, phonetic-name and contact-name updates clear.
 * Plus-friend profile data lives in the JSON store filled from the V field and is decoded lazily.
 * Linked services round-trip as a small JSON string that getIconUrl builds and setLinkedServices
 * parses, and writeToParcel flattens the fields into a map. For equals and hashCode, identity is
 * the user id alone.
 */
package com.callenor.sos.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.FriendPlusType;
import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.data.DataException;
import com.callenor.sos.data.friend.FriendField;
import com.callenor.sos.data.friend.FriendFieldReaders;
import com.callenor.sos.data.friend.IFriendFieldReader;
import com.callenor.sos.db.JsonStore;
import com.callenor.sos.db.model.chatroom.FriendVaild;
import com.callenor.sos.db.model.chatroom.Member;
import com.callenor.sos.log.Logger;
import com.callenor.sos.message.PlusFriendChat;
import com.callenor.sos.message.PlusFriendProfile;
import com.callenor.sos.util.ByteDumper;
import com.callenor.sos.util.JsonUtils;
import com.callenor.sos.util.PhoneticMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FriendCreator;

public class Friend implements Member {

	private long userId;
	private String uuid;
	private USER_TYPE userType;
	private String phoneNumber = "";
	private long directChatId = 0;
	private String profileImageUrl;
	private String fullProfileImageUrl;
	private String statusMessage;
	private String nickName;
	private String phoneticName;
	private String friendNickName;
	private long accountId;
	/**
	 * Lazily computed cache for getSearchKey; null means it must be rebuilt on the next call.
	 */
	private String searchKey;
	/**
	 * Defaults to the construction time until readFields sees CREATED_AT or setCreatedAt is
	 * called.
	 */
	private long createdAt;
	private boolean nickNameChanged = false;
	/**
	 * Milliseconds; setLinkedServices multiplies the incoming seconds by 1000, and getIconUrl
	 * divides by 1000 again, so any sub-second part is dropped on a round trip.
	 */
	private long linkedServiceExpiredAtMillis;
	private Set linkedServiceSet;

	private boolean encrypted = false;

	private PlusFriendProfile plusFriendProfile = null;

	private PlusFriendChat messageInfo = null;

	private int position = 0;
	private long contactId;
	
	private boolean isHidden = false;
	
	private boolean isBrandNew = false;
	private boolean isBlocked = false;
	private boolean isFavorite = false;
	private	FriendVaild memberType;
	
	private FriendPlusType plusType = FriendPlusType.NOT_PLUS_FRIEND;



	/**
	 * Holds Long chat ids; the set is final and getInvolvedChatIds hands out this same instance,
	 * so callers that change it change this friend.
	 */
	private final Set involvedChatIds = new HashSet();

	private String contactName;
	private	String rawPhoneNumber;

	/**
	 * Backs getVersion and the "v" parcel entry, and is where setPlusFriendProfile stores the
	 * profile under "plusFriendProfile" so getPlusFriendProfile can rebuild it later.
	 */
	private final JsonStore profileStore  = new JsonStore("v");

	public Friend() {
		this.linkedServiceSet = new HashSet();
		this.searchKey = null;
		this.createdAt = System.currentTimeMillis();

	}

	/**
	 * userId stays 0 unless a positive id is given; a blank nickname is ignored. userType is
	 * assigned as given.
	 */
	private Friend(long userId, String nickName, USER_TYPE userType) {
		// Runs the no-arg constructor first so linkedServiceSet and createdAt are initialised
		// before the fields below are set.
		this();
		this.userType = userType;
		if (userId > 0) {
			this.userId = userId;
		}
		if (!StringUtils.isWhitespace(nickName)) {
			this.setNickName(nickName);
		}
		// A deactivated user always shows the localized deactivate string, whatever nickname was
		// passed in.
		if (this.isDeactivated()) {
			this.setNickName(GlobalApplication.getGlobalApplicationContext().getString(R.string.deactivate));
		}
	}

	public Friend(IFriendFieldReader reader) {
		this();
		this.readFields(reader);
	}

	private void setNickName(String nickName) {
		this.nickName = nickName;
		this.searchKey = null;
	}

	private void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = (StringUtils.isWhitespace(profileImageUrl) ? null : profileImageUrl);
	}

	private void setFullProfileImageUrl(String fullProfileImageUrl) {
		this.fullProfileImageUrl = (StringUtils.isWhitespace(fullProfileImageUrl) ? null : fullProfileImageUrl);
	}

	/**
	 * Non-numeric entries or malformed JSON are logged, and the walk stops at that point; ids
	 * added before the failure stay in the set. Null input leaves the set untouched.
	 */
	private void parseInvolvedChatIds(String jsonArray) {
		if (jsonArray != null) {
			try {
				JSONArray array = new JSONArray(jsonArray);
				for (int i = 0; i < array.length(); i++) {
					this.involvedChatIds.add(array.getLong(i));
				}
			} catch (JSONException e) {
				Logger.w(e);
			}
		}
	}

	public static Friend newFriend(long userId, ConnectionInfo ci, USER_TYPE userType) {
		// Goes through the server field reader and readFields, so the same field rules apply as
		// for any other source.
		return new Friend(FriendFieldReaders.ofServer(userId, ci, userType));
	}

	public static Friend newFriend(long userId, String nickName, USER_TYPE userType) {
		return new Friend(userId, nickName, userType);
	}

	/**
	 * Every friend read gets the given memberType, and deactivated users are left out, so the
	 * result can be shorter than reader.getCount().
	 */
	public static List fromList(ConnectionProvider reader, FriendVaild memberType) throws CommonReadableException {
		List list = new ArrayList(reader.getCount());
		for (int i = 0; i < reader.getCount(); i++) {
			Friend f = new Friend(FriendFieldReaders.ofConnection(reader.getConnectionInfo(i)));
			f.setMemberType(memberType);
			if (!f.isDeactivated()) {
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * ＠～～～であればプラスフレンドとみなす。
	 */
	public static boolean isPlusFriendId(String id) {
		// Null is never a plus-friend id; a lone "@" already counts as one.
		if (id == null) {
			return false;
		}
		return id.startsWith("@");
	}

	public final PlusFriendProfile getPlusFriendProfile() {
		// Decoded from profileStore once and then cached; if the store holds no such object, it
		// returns null and retries on the next call.
		if (this.plusFriendProfile == null) {
			JSONObject jo = (JSONObject) this.profileStore.getObject("plusFriendProfile");
			if (jo != null) {
				this.plusFriendProfile = new PlusFriendProfile(jo);
			}
		}
		return this.plusFriendProfile;
	}

	public final String getSearchKey() {
		if (this.searchKey != null) {
			return this.searchKey;
		}
		// The nested defaultIfBlank calls give the same order as getName: contact name, then phone
		// number, friend nickname, phonetic name and nickname. For example, contactName "  ",
		// phoneNumber "" and friendNickName "Bob" give "bob".
		String key = (String) StringUtils.defaultIfBlank(
						this.contactName, (String) StringUtils.defaultIfBlank(
										this.phoneNumber, (String) StringUtils.defaultIfBlank(
														this.friendNickName,
														(String) StringUtils.defaultIfBlank(this.phoneticName, this.nickName))));
		// A null nickname at the end of the chain yields null, and nothing is cached, so the chain
		// is evaluated again next time.
		if (key == null) {
			return null;
		}
		// Phonetic conversion is tried only when the first character is phonetic: an initials-only
		// key is first turned into initials, then any phonetic content is converted, all before
		// lowercasing.
		if (key.length() > 0 && PhoneticMap.isPhoneticChar(key.charAt(0))) {
			if (PhoneticMap.isInitialsOnly(key)) {
				key = PhoneticMap.toInitials(key);
			}
			if (PhoneticMap.containsPhonetic(key)) {
				key = PhoneticMap.toPhonetic(key);
			}
		}
		this.searchKey = key.toLowerCase();
		return this.searchKey;
	}

	public final boolean isRegistered() {
		// Needs userType to be set; the no-arg constructor leaves it null until readFields or the
		// private constructor assigns it.
		return this.userType.getValue() > 0;
	}

	
	/*
	 * START Member override methods
	 */
	@Override
	public final long getId() {
		return this.userId;
	}

	@Override
	public final USER_TYPE getUserType() {
		return this.userType;
	}

	@Override
	public final String getName() {
		// For a deactivated user, every other name source is skipped, so the deactivate string
		// placed in nickName is what shows.
		if (!this.isDeactivated()) {
			if (!StringUtils.isBlank(this.contactName)) {
				return this.contactName;
			}
			if (!StringUtils.isBlank(this.phoneNumber)) {
				return this.phoneNumber;
			}
			if (!StringUtils.isBlank(this.friendNickName)) {
				return this.friendNickName;
			}
			if (!StringUtils.isBlank(this.phoneticName)) {
				return this.phoneticName;
			}
		}
		// Never returns null: a blank or null nickname becomes "".
		return (String) StringUtils.defaultIfBlank(this.nickName, "");
	}

	@Override
	public final String getSubtitle() {
		return this.nickName;
	}

	@Override
	public final FriendPlusType getFriendPlusType() {
		return this.plusType;
	}

	@Override
	public final String getStatusMessage() {
		return this.statusMessage;
	}

	@Override
	public final String getProfileUrl() {
		return this.profileImageUrl;
	}

	@Override
	public final String getNickname() {
		return this.fullProfileImageUrl;
	}

	@Override
	public final long getLastUpdatedAt() {
		return this.accountId;
	}

	@Override
	public final String getIconUrl() {
		// Packs the expiry, in seconds, and the comma-joined service names into JSON.
		// writeToParcel stores this string, and setLinkedServices can read it back because it
		// starts with "{".
		JSONObject obj = new JSONObject();
		try {
			obj.put(Actions.expiredAt, this.linkedServiceExpiredAtMillis / 1000);
			obj.put(Actions.linkedServices, StringUtils.join(this.linkedServiceSet, ","));
		} catch (JSONException e) {
			Logger.e(e);
		}
		return obj.toString();
	}

	@Override
	public final boolean isExpired() {
		return !this.isPlusFriend();
	}
	
	/*
	 * END Member override methods
	 */

	public final boolean isHidden() {
		return this.isHidden;
	}

	public final boolean isBlocked() {
		return this.isBlocked;
	}

	public final boolean isNewlyAdded() {
		// A deactivated friend is never reported as newly added, even if the brand-new flag is
		// set.
		return (this.isBrandNew) && (!this.isDeactivated());
	}

	public final boolean isFavorite() {
		return this.isFavorite;
	}

	public final long getDirectChatId() {
		return this.directChatId;
	}

	public final long getContactId() {
		return this.contactId;
	}

	public final FriendVaild getMemberType() {
		return this.memberType;
	}

	public final String getUuid() {
		return this.uuid;
	}
	
	public final String getContactName() {
		return this.contactName;
	}

	public final String getRawPhoneNumber() {
		return this.rawPhoneNumber;
	}
	
	public final boolean isDeactivated() {
		return USER_TYPE.Deactivated == this.userType;
	}

	public final int getPosition() {
		return this.position;
	}

	public final String getDisplayPhoneNumber() {
		// StringUtils.isWhitespace is true for "", so an empty phone number falls through to the
		// raw number. phoneNumber starts as "", and readFields turns a null number into "".
		if (!StringUtils.isWhitespace(this.phoneNumber)) {
			return this.phoneNumber;
		}
		if (!StringUtils.isBlank(this.rawPhoneNumber)) {
			return this.rawPhoneNumber;
		}
		return "";
	}

	public final long getCreatedAt() {
		return this.createdAt;
	}

	/**
	 * Each field is copied only when reader.getBoolean reports true for it; missing fields keep
	 * their current values, so the method can also apply partial updates to an existing friend.
	 */
	public final void readFields(IFriendFieldReader reader) {
		try {
			// Flag fields below such as ENC, HIDDEN and FAVORITE take their value from hasValue
			// rather than from a stored boolean.
			if (reader.getBoolean(FriendField.USER_ID)) {
				this.userId = reader.getLong(FriendField.USER_ID);
			}
			if (reader.getBoolean(FriendField.ENC)) {
				this.encrypted = reader.hasValue(FriendField.ENC);
			}
			if (reader.getBoolean(FriendField.V)) {
				String version_str = reader.getString(FriendField.V);
				// The raw V string replaces the store content, which then serves
				// getPlusFriendProfile and getVersion.
				this.profileStore.setRaw(version_str);
			}
			if (reader.getBoolean(FriendField.PHONETIC_NAME)) {
				this.phoneticName = reader.getString(FriendField.PHONETIC_NAME);
				this.searchKey = null;
			}
			if (reader.getBoolean(FriendField.PROFILE_IMAGE_URL)) {
				setProfileImageUrl(reader.getString(FriendField.PROFILE_IMAGE_URL));
			}
			if (reader.getBoolean(FriendField.FULL_PROFILE_IMAGE_URL)) {
				setFullProfileImageUrl(reader.getString(FriendField.FULL_PROFILE_IMAGE_URL));
			}
			if (reader.getBoolean(FriendField.UUID)) {
				this.uuid = reader.getString(FriendField.UUID);
			}
			if (reader.getBoolean(FriendField.PHONE_NUMBER)) {
				String number = reader.getString(FriendField.PHONE_NUMBER);
				// Keeps phoneNumber non-null so getDisplayPhoneNumber and the search-key chain can
				// rely on a string.
				this.phoneNumber = (number == null ? "" : number);
			}
			if (reader.getBoolean(FriendField.STATUS_MESSAGE)) {
				this.statusMessage = reader.getString(FriendField.STATUS_MESSAGE);
			}
			if (reader.getBoolean(FriendField.LINKED_SERVICESE)) {
				setLinkedServices(reader.getString(FriendField.LINKED_SERVICESE));
			}
			if (reader.getBoolean(FriendField.NICK_NAME)) {
				// Trimmed, and null becomes "", before it goes through setNickName, which also
				// clears the search key.
				setNickName(StringUtils.trimToEmpty(reader.getString(FriendField.NICK_NAME)));
			}
			if (reader.getBoolean(FriendField.FRIEND_NICK_NAME)) {
				this.setFriendNickName(reader.getString(FriendField.FRIEND_NICK_NAME));
			}
			if (reader.getBoolean(FriendField.PLUS_TYPE)) {
				this.plusType = FriendPlusType.fromValue(reader.getInt(FriendField.PLUS_TYPE));
			}
			// PLUS_TYPE is read just above, so a reader carrying both fields has plusType set
			// before isPlusFriend is checked here; for a non-plus friend VEXT is ignored.
			if (reader.getBoolean(FriendField.VEXT)) {
				String vExt = reader.getString(FriendField.VEXT);
				if (vExt != null) {
					try {
						if (this.isPlusFriend()) {
							JSONObject json = new JSONObject(vExt);
							PlusFriendProfile p;
							// Merges into an existing profile when one is stored, or else builds a
							// new one. Either way, setPlusFriendProfile writes it back into
							// profileStore.
							if ((p = getPlusFriendProfile()) == null) {
								p = PlusFriendProfile.fromJson(json);
							} else {
								p.update(json);
							}
							setPlusFriendProfile(p);
						}
					} catch (JSONException e) {
						Logger.e(e);
					}
				}
			}
			if (reader.getBoolean(FriendField.USER_STATUS)) {
				// Read after the profile fields, so the deactivation check at the end sees the new
				// user type.
				this.userType = USER_TYPE.fromValue(reader.getInt(FriendField.USER_STATUS));
			}
			if (reader.getBoolean(FriendField.DIRECT_CHAT_ID)) {
				this.directChatId = reader.getLong(FriendField.DIRECT_CHAT_ID);
			}
			if (reader.getBoolean(FriendField.ACCOUNT_ID)) {
				this.accountId = reader.getLong(FriendField.ACCOUNT_ID);
			}
			if (reader.getBoolean(FriendField.CREATED_AT)) {
				this.createdAt = reader.getLong(FriendField.CREATED_AT);
			}
			if (reader.getBoolean(FriendField.HIDDEN)) {
				this.isHidden = reader.hasValue(FriendField.HIDDEN);
			}
			if (reader.getBoolean(FriendField.FAVORITE)) {
				this.isFavorite = reader.hasValue(FriendField.FAVORITE);
			}
			if (reader.getBoolean(FriendField.CONTACT_ID)) {
				this.contactId = reader.getLong(FriendField.CONTACT_ID);
			}
			if (reader.getBoolean(FriendField.POSITION)) {
				this.position = reader.getInt(FriendField.POSITION);
			}
			if (reader.getBoolean(FriendField.BRAND_NEW)) {
				this.isBrandNew = reader.hasValue(FriendField.BRAND_NEW);
			}
			if (reader.getBoolean(FriendField.BLOCKED)) {
				this.isBlocked = reader.hasValue(FriendField.BLOCKED);
			}
			if (reader.getBoolean(FriendField.MEMBER_TYPE)) {
				this.memberType = FriendVaild.fromValue(reader.getInt(FriendField.MEMBER_TYPE));
			}
			// Ids are added to the existing set, not replacing it, so repeated reads only grow it.
			if (reader.getBoolean(FriendField.INVOLVED_CHAT_IDS)) {
				parseInvolvedChatIds(reader.getString(FriendField.INVOLVED_CHAT_IDS));
			}

			if (reader.getBoolean(FriendField.CONTACT_NAME)) {
				this.contactName = reader.getString(FriendField.CONTACT_NAME);
				this.searchKey = null;
			}

			if (reader.getBoolean(FriendField.RAW_PHONE_NUMBER)) {
				this.rawPhoneNumber = reader.getString(FriendField.RAW_PHONE_NUMBER);
			}


			// Runs last so the deactivate label overwrites any nickname read above.
			if (this.isDeactivated()) {
				this.setNickName(GlobalApplication.getGlobalApplicationContext().getString(R.string.deactivate));
			}

		} catch (Exception e) {
			// For a deactivated user, a failed read is swallowed and the fields read so far stay.
			// In every other case it is rethrown wrapped in DataException.
			if (this.userType != USER_TYPE.Deactivated) {
				throw rethrowUnchecked(new DataException("putCommonReadable failed.", e));
			}
		}
	}

	// Lets a checked exception leave a method that does not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The unchecked cast to T lets the checked DataException leave readFields, which declares
		// no exceptions; the RuntimeException return type only lets callers write "throw".
		throw (T) thrown;
	}

	public final void setFriendNickName(String frinedNickName) {
		this.friendNickName = frinedNickName;
		this.searchKey = null;
	}

	public final void setMemberType(FriendVaild memberType) {
		this.memberType = memberType;
	}

	public final void setPlusFriendProfile(PlusFriendProfile profile) throws JSONException {
		this.plusFriendProfile = profile;
		// Updates both the in-memory cache and the JSON store, so getVersion and the "v" parcel
		// entry include the profile; a null profile fails at toJson.
		this.profileStore.putObject("plusFriendProfile", profile.toJson());
	}


	public final void setLinkedServices(String linkedServices) throws JSONException {
		JSONObject linkedServicesJson = null;
		// Input that starts with "{" or "[" after trimming is parsed as JSON. Anything else,
		// including null, goes to ServiceLinkUtil.updateLinkedServices together with the current
		// state from getIconUrl.
		if (linkedServices != null && (linkedServices.trim().startsWith("{") || linkedServices.trim().startsWith("["))) {
			linkedServicesJson = new JSONObject(linkedServices);
		} else {
			linkedServicesJson = ServiceLinkUtil.updateLinkedServices(linkedServices, getIconUrl());
		}
		if (linkedServicesJson != null) {
			this.linkedServiceSet = ByteDumper.splitToSet(linkedServicesJson.getString(Actions.linkedServices));
			// The stored expiry is in seconds; for example, 1500 becomes 1500000 ms.
			this.linkedServiceExpiredAtMillis = (linkedServicesJson.getLong(Actions.expiredAt) * 1000);
		}
	}

	public final void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public final String getPhoneticName() {
		return this.phoneticName;
	}

	public final String getFriendNickName() {
		return this.friendNickName;
	}

	public final void updateNickName(String nickName) {
		// Saves the old value so the changed flag is set only on a real difference. For example,
		// current "Ann" with input "  " is ignored and leaves the flag false.
		String currentNickName = this.nickName;
		if (!StringUtils.isWhitespace(nickName)) {
			setNickName(nickName);
		}
		if (this.isDeactivated()) {
			this.setNickName(GlobalApplication.getGlobalApplicationContext().getString(R.string.deactivate));
		}
		if (!StringUtils.equals(currentNickName, this.nickName)) {
			this.nickNameChanged = true;
		}
	}

	public final void setNickNameChanged(boolean nickNameChanged) {
		this.nickNameChanged = nickNameChanged;
	}

	public final void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public final void setBrandNew(boolean isBrandNew) {
		this.isBrandNew = isBrandNew;
	}

	public final int removeInvolvedChatId(long chatId) {
		// The long is boxed to Long, which matches the ids added by parseInvolvedChatIds. Removing
		// an absent id leaves the size unchanged.
		this.involvedChatIds.remove(chatId);
		return this.involvedChatIds.size();
	}

	public final Set getInvolvedChatIds() {
		return this.involvedChatIds;
	}

	public final void clearLinkedServiceExpiry() {
		this.linkedServiceExpiredAtMillis = 0;
	}

	/**
	 * Only userType and memberType are reset; every other profile field stays as it was.
	 */
	public final void resetMembership() {
		this.userType = USER_TYPE.Unknown;
		this.memberType = FriendVaild.NOT_FRIEND;
	}

	public final void unblock() {
		this.isBlocked = false;
	}

	public final boolean isPlusFriend() {
		return (this.plusType == FriendPlusType.NORMAL_PLUS_FRIEND) || (this.plusType == FriendPlusType.NOT_ADDIBLE_PLUS_FRIEND);
	}

	public final String getVersion() {
		return this.profileStore.toJsonString();
	}

	public final boolean isEncrypted() {
		return this.encrypted;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		Map datas = new HashMap(30);

		// The map keys follow the field names the readers use. "type" carries the user type, while
		// "user_type" carries the plus type. memberType and nickNameChanged are not written.
		datas.put("v", this.profileStore.toJsonString());
		datas.put("id", Long.valueOf(this.userId));
		datas.put("contact_id", Long.valueOf(this.contactId));
		datas.put("type", Integer.valueOf(this.userType.getValue()));
		datas.put("uuid", this.uuid);
		datas.put("phone_number", this.phoneNumber);
		datas.put("raw_phone_number", this.rawPhoneNumber);
		datas.put("name", this.nickName);
		datas.put("nick_name", this.friendNickName);
		datas.put("phonetic_name", this.phoneticName);
		datas.put("profile_image_url", this.profileImageUrl);
		datas.put("full_profile_image_url", this.fullProfileImageUrl);
		datas.put("status_message", this.statusMessage);
		datas.put("chat_id", Long.valueOf(this.directChatId));
		datas.put("position", Integer.valueOf(this.position));
		datas.put("brand_new", Boolean.valueOf(this.isBrandNew));
		datas.put("blocked", Boolean.valueOf(this.isBlocked));
		datas.put("favorite", Boolean.valueOf(this.isFavorite));
		datas.put("user_type", Integer.valueOf(this.plusType.getValue()));
		datas.put("account_id", Long.valueOf(this.accountId));
		// Stored as the JSON from getIconUrl, so the expiry and the service names travel together
		// as one string.
		datas.put("linked_services", getIconUrl());
		datas.put("involved_chat_ids", JsonUtils.toJsonArray(this.involvedChatIds).toString());

		datas.put("hidden", Boolean.valueOf(this.isHidden));
		datas.put("created_at", Long.valueOf(this.createdAt));
		datas.put("contact_name", this.contactName);

		datas.put("enc", Boolean.valueOf(this.encrypted));
		dest.writeMap(datas);
	}

	/**
	 * Parcel reading is left to FriendCreator; writeToParcel only produces the map it is given.
	 */
	public static final Parcelable.Creator CREATOR = new FriendCreator();




	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id: ").append(this.userId).append(", ");
		sb.append("nickName: ").append(this.nickName).append(", ");
		sb.append("type: ").append(this.userType).append(", ");
		sb.append("createdAt: ").append(this.createdAt).append(", ");
		sb.append("encrypt: ").append(this.encrypted).append(", ");
		sb.append("phoneticName: ").append(this.phoneticName).append(", ");
		sb.append("contactName: ").append(this.contactName).append(", ");
		sb.append("phoneNumber: ").append(this.phoneNumber).append(", ");
		sb.append("profileImageURL: ").append(this.profileImageUrl).append(", ");
		sb.append("statusMessage: ").append(this.statusMessage).append(", ");
		sb.append("chatRoomId: ").append(this.directChatId).append(", ");
		sb.append("position: ").append(this.position).append(", ");
		sb.append("brand_new: ").append(this.isBrandNew).append(", ");
		sb.append("blocked: ").append(this.isBlocked).append(", ");
		sb.append("friendNickName: ").append(this.friendNickName).append(", ");
		sb.append("accountId: ").append(this.accountId).append(", ");
		sb.append("linkedServiceExpiredAtMillis: ").append(this.linkedServiceExpiredAtMillis).append(", ");
		sb.append("linkedServiceSet: ").append(this.linkedServiceSet).append(", ");
		sb.append("hidden: ").append(this.isHidden).append(", ");
		sb.append("member_type: ").append(this.memberType != null ? Integer.valueOf(this.memberType.getValue()) : "").append(", ");
		sb.append("plusType: ").append(this.plusType).append(", ");
		sb.append("involved_chat_id: ");
		if (null != involvedChatIds) {
			for (Long involvedChatId : (Set<Long>) involvedChatIds){
				sb.append(involvedChatId.longValue()).append(", ");
			}
		}

		// The output keeps a trailing ", " after the last chat id.
		return sb.toString();
	}

	@Override
	public boolean equals(Object object) {
		// Only ids are compared, so two friends with the same id but different profiles are equal.
		// The argument is cast to Member without a type check.
		return this.getId() == ((Member) object).getId();
	}

	@Override
	public int hashCode() {
		// Hashes the same id that equals compares, which keeps HashSet and HashMap lookups
		// consistent with equals.
		return Long.valueOf(this.getId()).hashCode();
	}

}
