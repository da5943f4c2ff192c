/*
 * Carries a friend's user id, display name and profile address through an Android Parcel.
 * writeToParcel writes the long and then the two strings, and the private constructor reads them
 * back in that same order, which the two must keep.
 */
package com.callenor.sos.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelableFriendCreator;

public class ParcelableFriend implements Parcelable {
    private long userId;
    private String displayName;
    private String profileUrl;

    public static final Creator<ParcelableFriend> CREATOR = new ParcelableFriendCreator();

    /**
     * Fields are read in the order writeToParcel writes them; changing one order without the other
     * mixes up the fields.
     */
    private ParcelableFriend(Parcel parcel) {
        super();
        this.userId = parcel.readLong();
        this.displayName = parcel.readString();
        this.profileUrl = parcel.readString();
    }

    // Lets the creator reach the private parcel constructor.
    public ParcelableFriend(Parcel parcel, byte ignored) {
        this(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.userId);
        parcel.writeString(this.displayName);
        parcel.writeString(this.profileUrl);
    }
}
