/*
 * Placeholder Member that knows only an id: the name and subtitle are "...", the other text fields
 * are empty, and the type values are fixed. It is written to and read from a Parcel as a single
 * long.
 */
package com.callenor.sos.db.model.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.callenor.sos.constant.FriendPlusType;
import com.callenor.sos.constant.USER_TYPE;

import unnamed.DummyMemberCreator;

public class DummyMember implements Member {
    public static final Parcelable.Creator CREATOR = new DummyMemberCreator();
    private final long memberId;

    public DummyMember(Parcel parcel) {
        // Must read exactly what writeToParcel writes, the one long id.
        this.memberId = parcel.readLong();
    }

    @Override
    public final String getNickname() {
        return "";
    }

    @Override
    public String getName() {
        return "...";
    }

    @Override
    public final String getProfileUrl() {
        return "";
    }

    @Override
    public final FriendPlusType getFriendPlusType() {
        return FriendPlusType.NOT_PLUS_FRIEND;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final long getId() {
        return this.memberId;
    }

    @Override
    public final String getStatusMessage() {
        return "";
    }

    @Override
    public final String getIconUrl() {
        // Unlike the other text getters, this one returns null instead of "", so callers must
        // handle null.
        return null;
    }

    @Override
    public final long getLastUpdatedAt() {
        return 0;
    }

    @Override
    public final USER_TYPE getUserType() {
        // Placeholder members always report NotComplete as their user type.
        return USER_TYPE.NotComplete;
    }

    @Override
    public final boolean isExpired() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.memberId);
    }

    @Override
    public String getSubtitle() {
        return "...";
    }
}
