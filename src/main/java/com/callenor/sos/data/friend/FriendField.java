/*
 * Pairs each friend field with two strings: an action, which ConnectionFriendReader passes as the
 * key into ConnectionInfo, and a key returned by getKey. Constants built with a null action have
 * no ConnectionInfo key of their own.
 */
package com.callenor.sos.data.friend;

import com.callenor.sos.constant.Actions;

public enum FriendField {

  /**
   * In ConnectionFriendReader, VEXT is the one field getString reads as a sub-info, USER_ID is
   * always reported present by getBoolean, and USER_STATUS is the one field getInt remaps.
   */
  VEXT(Actions.ext,"ext")
  , USER_ID(Actions.userId,"id")
  , PLUS_TYPE(Actions.userType,"user_type")
  , USER_STATUS(Actions.type,"type")
  , PHONETIC_NAME(Actions.phoneticName,"phonetic_name")
  , PROFILE_IMAGE_URL(Actions.profileImageUrl,"profile_image_url")
  , FULL_PROFILE_IMAGE_URL(Actions.fullProfileImageUrl,"full_profile_image_url")
  , UUID("sex","uuid")
  , DIRECT_CHAT_ID(Actions.directChatId,"chat_id")
  , STATUS_MESSAGE(Actions.statusMessage,"status_message")
  , LINKED_SERVICESE(Actions.linkedServices,"linked_services")
  , NICK_NAME(Actions.nickName,"name")
  , FRIEND_NICK_NAME(Actions.friendNickName,"nick_name")
  , ACCOUNT_ID(Actions.accountId,"account_id")
  , CREATED_AT(Actions.createdAt,"created_at")
  , HIDDEN(Actions.hidden,"hidden")
  , FAVORITE(Actions.favorite,"favorite")
  , PHONE_NUMBER(Actions.phoneNumber,"phone_number")
  , RAW_PHONE_NUMBER(null, "raw_phone_number")
  , CONTACT_NAME(null,"contact_name")
  , V(null,"v")

  , CONTACT_ID(null,"contact_id")
  , POSITION(null,"position")
  , BRAND_NEW(null, "brand_new")
  , BLOCKED(null, "blocked")

  , MEMBER_TYPE(null, "member_type")
  , INVOLVED_CHAT_IDS(null, "involved_chat_ids")
  , ENC(null, "enc")
  ;

  private final String action;

  private final String key;

  private FriendField(String action, String key) {
    this.action = action;
    this.key = key;
  }

  public final String getAction() {
    return this.action;
  }

  public final String getKey() {
    return this.key;
  }
}
