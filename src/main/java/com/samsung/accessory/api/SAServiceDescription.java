/*
 * Holds one accessory service's description (name, description, channel list, id, profile, service
 * id, version and role), checks it for validity and writes it into an Android Parcel. isValid
 * chains its checks and stops at the first failure: non-empty name and service id, every channel
 * valid, a version that parses as a float, and an id from 1 to 15 or exactly 255. The static
 * initializer installs SAServiceDescriptionAccessorImpl as SAServiceDescriptionAccessor.DEFAULT
 * and sets CREATOR when the class is initialized, so code in other packages reaches the
 * package-private members through that accessor.
 */
package com.samsung.accessory.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.sdk.accessory.SAServiceDescriptionAccessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.SAServiceDescriptionCreator;

public class SAServiceDescription implements Parcelable {
    /**
     * The empty list is only a default; both constructors overwrite it with the caller's list,
     * which may be null.
     */
    private List<SAServiceChannelDescription> channels = new ArrayList<>();
    private SAServiceDescription.SARole role;
    private String name, description, profile, serviceId, version;
    private int id;
    public static final Creator<SAServiceDescription> CREATOR;

    /**
     * Returns false for a null list or for the first channel that reports itself invalid; an empty
     * list counts as valid.
     */
    private boolean areChannelsValid() {
        if (this.channels != null) {
            for (SAServiceChannelDescription channel : this.channels) {
                if (!channel.isValid()) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean isIdValid() {
        // && binds tighter than ||, so ids 1 through 15 and 255 pass; for example 0, 16 and 254
        // all fail.
        if (id > 0 && id <= 15 || id == 255) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Valid only when Float.parseFloat accepts the whole string: "1.0" passes, "1.0.2" fails.
     */
    private boolean isVersionValid() {
        try {
            Float.parseFloat(version);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public SAServiceDescription(String name, String description, List<SAServiceChannelDescription> channels, int id, String profile, String serviceId, String version, SAServiceDescription.SARole role) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.channels = channels;
        this.profile = profile;
        this.serviceId = serviceId;
        this.version = version;
        this.role = role;
    }

    /**
     * Package-private constructor used by the accessor; description and profile start as empty
     * strings, not null.
     */
    SAServiceDescription(String name, String version, List<SAServiceChannelDescription> channels, SAServiceDescription.SARole role, int id, String serviceId) {
        this.role = role;
        this.id = id;
        this.name = name;
        this.description = "";
        this.channels = channels;
        this.version = version;
        this.serviceId = serviceId;
        this.profile = "";
    }

    void setDescription(String description) {
        this.description = description;
    }

    /**
     * Replaces a null list with an empty one so callers can add to it; the same list object is
     * returned, so changes made to it show up in this description.
     */
    List<SAServiceChannelDescription> getChannels() {
        if (channels == null) {
            channels = new ArrayList<>();
        }
        return this.channels;
    }

    public int describeContents() {
        return 0;
    }

    String getDescription() {
        return this.description;
    }

    String getName() {
        return this.name;
    }

    String getProfile() {
        return this.profile;
    }

    SAServiceDescription.SARole getRole() {
        return this.role;
    }

    String getServiceId() {
        return this.serviceId;
    }

    public String getVersion() {
        return version;
    }

    int getId() {
        return id;
    }

    /**
     * The checks run in order and the first failing one decides the result, so later checks are
     * skipped.
     */
    boolean isValid() {
        if (this.name.length() == 0) {
            return false;
        } else if (this.serviceId.length() == 0) {
            return false;
        } else if (!this.areChannelsValid()) {
            return false;
        } else if (!this.isVersionValid()) {
            return false;
        } else if (!this.isIdValid()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fields are written in a fixed order (name, description, channels, id, profile, serviceId,
     * version, role), and reading must follow the same order; the role is written as its ordinal.
     */
    public void writeToParcel(Parcel parcel, int n) {
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeList(this.channels);
        parcel.writeInt(this.id);
        parcel.writeString(this.profile);
        parcel.writeString(this.serviceId);
        parcel.writeString(this.version);
        parcel.writeInt(this.role.ordinal());
    }

    static {
        // Runs once, when the class is initialized, so DEFAULT and CREATOR are set before any
        // instance exists.
        SAServiceDescriptionAccessor.DEFAULT = new SAServiceDescriptionAccessorImpl();
        CREATOR = new SAServiceDescriptionCreator();
    }

/**
 * The role travels through a Parcel as its ordinal (PROVIDER 0, CONSUMER 1), so reordering these
 * constants changes the written values.
 */
public enum SARole {
    PROVIDER,
    CONSUMER;
}
}
