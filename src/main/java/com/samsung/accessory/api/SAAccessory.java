/*
 * Parcelable record of one accessory: id, name, address, service list, role, type, state, vendor
 * and product. The Parcel constructor and writeToParcel must read and write these fields in the
 * same order, with role and state carried as enum ordinals. A static block installs
 * SAAccessoryAccessorImpl as SAAccessoryAccessor.DEFAULT before CREATOR is created, and
 * fetchServices returns the parcelled service list or falls back to asking the framework manager.
 */
package com.samsung.accessory.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.samsung.android.sdk.accessory.SAAccessoryAccessor;

import java.util.ArrayList;
import java.util.List;

import unnamed.SAAccessoryCreator;

public class SAAccessory implements Parcelable {
    public static final String EXTRA_DEVICE = "android.accessory.device.extra.Accessory" ;
    public static final String ACTION_ACCESSORY_ATTACHED = "android.accessory.device.action.ATTACHED";
    public static final String ACTION_ACCESSORY_DETACHED = "android.accessory.device.action.DETACHED";
    public static final String ACTION_CONSUMER_AVAILABLE = "android.accessory.service.consumer.AVAILABLE";
    public static final String EXTRA_PRIMARY_SERVICE_KEY = "android.accessory.device.extra.PrimaryServiceKey";

    /**
     * Transport values are single bits that can be ORed, e.g. TRANSPORT_BT | TRANSPORT_BLE = 6;
     * TRANSPORT_ALL sets the low eight bits.
     */
    public static final int TRANSPORT_NONE = 0x0;
    public static final int TRANSPORT_WIFI = 0x1;
    public static final int TRANSPORT_BT = 0x2;
    public static final int TRANSPORT_BLE = 0x4;
    public static final int TRANSPORT_USB = 0x8;
    public static final int TRANSPORT_ALL = 0xFF;

    private long accessoryId;
    private String name;
    private String address;
    private List<SAServiceDescription> services = new ArrayList<SAServiceDescription>();
    private SAAccessory.SAAccessoryRole role;
    private int type;
    private SAAccessory.SAAccessoryState state;
    private String vendor;
    private String product;
    /**
     * Set to true by the only constructor.
     */
    public final boolean valid;
    private SAAdapter adapter;

    public SAAccessory(Parcel in) {
        valid = true;
        accessoryId = in.readLong();
        name = in.readString();
        address = in.readString();
        // readList appends into the already allocated services list, using SAServiceDescription's
        // class loader to rebuild its entries.
        in.readList(this.services, SAServiceDescription.class.getClassLoader());
        int r = in.readInt();
        // Ordinals past ACC_CLIENT map to ACC_UNKNOWN: 2 gives ACC_CLIENT, 3 gives ACC_UNKNOWN.
        if(r > SAAccessory.SAAccessoryRole.ACC_CLIENT.ordinal())
            role = SAAccessory.SAAccessoryRole.ACC_UNKNOWN;
        else
            role = SAAccessory.SAAccessoryRole.values()[r];
        type = in.readInt();
        r = in.readInt();
        // State is clamped the same way: 5 gives ACC_STATE_INVALID, while 6 or more gives
        // ACC_STATE_UNKNOWN.
        if(r > SAAccessory.SAAccessoryState.ACC_STATE_INVALID.ordinal())
            state = SAAccessory.SAAccessoryState.ACC_STATE_UNKNOWN;
        else
            state = SAAccessory.SAAccessoryState.values()[r];
        vendor = in.readString();
        product = in.readString();
    }

    public long getAccessoryId() {
        return this.accessoryId;
    }

    public String getName() {
        return name;
    }

    List<SAServiceDescription> getServiceList() {
        return this.services;
    }

    // The accessor has to be in place before the creator is built.
    static {
        // Static initializers run top to bottom, so this block must stay above the CREATOR field.
        SAAccessoryAccessor.DEFAULT = new SAAccessoryAccessorImpl();
    }

    public static final Creator<SAAccessory> CREATOR = new SAAccessoryCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ID "+accessoryId+"Name "+name+"Address "+address+"List"+services.toString()
                +"Role "+role+"Type "+type
                +"State "+state+" Vendor :"+ vendor + " Product :"+product;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(accessoryId);
        parcel.writeString(name);
        parcel.writeString(address);
        parcel.writeList(services);
        // Ordinals written here are read back through the constructor's clamping, so enum order
        // cannot change without updating both sides.
        parcel.writeInt(role.ordinal());
        parcel.writeInt(type);
        parcel.writeInt(state.ordinal());
        parcel.writeString(vendor);
        parcel.writeString(product);
    }

    List<SAServiceDescription> fetchServices() {
        // The list read from the parcel is returned when present; only a null list triggers a
        // remote getServices call, which yields null on RemoteException.
        if(services != null)
            return services;
        else {
            try {
                return adapter.getFrameworkHolder().getManager().getServices(
                        adapter.getFrameworkHolder().getTimestamp(), this.accessoryId);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

public enum  SAAccessoryRole {

    ACC_UNKNOWN,
    ACC_SERVER,
    ACC_CLIENT,

}

public enum SAAccessoryState{

    ACC_STATE_UNKNOWN,
    ACC_STATE_CONNECTED,
    ACC_STATE_DISCONNECTED,
    ACC_STATE_INITIALIZED,
    ACC_STATE_DEINITIALIZED,
    ACC_STATE_INVALID
}
}
