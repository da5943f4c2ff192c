package com.samsung.accessory.api;

public enum  SAAccessory$SAAccessoryRole {

    /**
     * Order matters: ordinals are what goes over the parcel.
     */
    ACC_UNKNOWN,
    ACC_SERVER,
    ACC_CLIENT,

}
