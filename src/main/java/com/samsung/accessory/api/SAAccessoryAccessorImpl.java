package com.samsung.accessory.api;

import com.samsung.android.sdk.accessory.SAAccessoryAccessor;

import java.util.List;

/**
 * Lets the accessory package read an accessory's service descriptions
 * without exposing them publicly.
 */
public class SAAccessoryAccessorImpl extends SAAccessoryAccessor{

    @Override
    protected List<SAServiceDescription> getServiceDescriptions(SAAccessory device) {
        return device.fetchServices();
    }
}
