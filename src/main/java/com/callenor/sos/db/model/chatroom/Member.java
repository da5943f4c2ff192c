/*
 * Contract for a chat participant's profile data: id, names, URLs, status text, last update time
 * and type. It is Parcelable so members can be passed between Android components, and Expirable.
 */
package com.callenor.sos.db.model.chatroom;

import android.os.Parcelable;

import com.callenor.sos.constant.FriendPlusType;
import com.callenor.sos.constant.USER_TYPE;
import com.callenor.sos.db.model.Expirable;

public interface Member extends Parcelable, Expirable {
    long getId();

    String getName();

    String getNickname();

    String getProfileUrl();

    String getStatusMessage();

    String getIconUrl();

    String getSubtitle();

    long getLastUpdatedAt();

    FriendPlusType getFriendPlusType();

    USER_TYPE getUserType();
}
