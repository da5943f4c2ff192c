/*
 * Gives code in this package access to an accessory's service descriptions through an abstract
 * accessor held in the static DEFAULT field. getDefault returns DEFAULT if set, and otherwise
 * forces SAAccessory's class to initialize, whose static setup the assertion requires to assign
 * DEFAULT.
 */
package com.samsung.android.sdk.accessory;

import com.samsung.accessory.api.SAAccessory;
import com.samsung.accessory.api.SAServiceDescription;

import java.util.List;

public abstract class SAAccessoryAccessor {
    public static SAAccessoryAccessor DEFAULT;

    protected abstract List<SAServiceDescription> getServiceDescriptions(SAAccessory accessory);

    public static SAAccessoryAccessor getDefault() {
        if(DEFAULT != null) {
            return DEFAULT;
        } else {
            try {
                // Passing true to Class.forName runs SAAccessory's static initializers if they
                // have not run yet.
                Class.forName(SAAccessory.class.getName(), true, SAAccessory.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                assert false : e;
            }

            // With assertions disabled, this check does nothing and getDefault can return null.
            assert DEFAULT != null : "The DEFAULT field must be initialized";

            return DEFAULT;
        }
    }
}
