package com.samsung.accessory.api;

public enum SAAccessory$SAAccessoryState{

    /**
     * Order matters: ordinals are what goes over the parcel.
     */
    ACC_STATE_UNKNOWN,
    ACC_STATE_CONNECTED,
    ACC_STATE_DISCONNECTED,
    ACC_STATE_INITIALIZED,
    ACC_STATE_DEINITIALIZED,
    ACC_STATE_INVALID
}
