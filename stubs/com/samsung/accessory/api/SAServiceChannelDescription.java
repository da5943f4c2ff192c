/*
 * Stand-in for SAServiceChannelDescription of the Samsung Accessory SDK (its jar is served by no
 * registry), written from its callers: one channel of a service description, carried in parcels
 * as four ints in constructor order.
 */
package com.samsung.accessory.api;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SAServiceChannelDescriptionCreator;

public class SAServiceChannelDescription implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Creator<SAServiceChannelDescription> CREATOR = new SAServiceChannelDescriptionCreator();

    private final int channelId;
    private final int dataRate;
    private final int priority;
    private final int reliability;

    public SAServiceChannelDescription(int channelId, int dataRate, int priority, int reliability) {
        this.channelId = channelId;
        this.dataRate = dataRate;
        this.priority = priority;
        this.reliability = reliability;
    }

    /** A channel needs a positive id. */
    public boolean isValid() {
        return channelId > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(channelId);
        parcel.writeInt(dataRate);
        parcel.writeInt(priority);
        parcel.writeInt(reliability);
    }
}
