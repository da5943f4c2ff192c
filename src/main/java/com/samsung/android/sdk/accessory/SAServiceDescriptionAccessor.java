/*
 * Shared entry point for building SAServiceDescription objects and reading or renaming their
 * fields from this package, through one SAServiceDescriptionAccessor instance. getDefault works
 * like the other accessors: it returns DEFAULT, and if that is still null it initializes
 * SAServiceDescription so its static setup can fill it.
 */
package com.samsung.android.sdk.accessory;

import com.samsung.accessory.api.SAServiceChannelDescription;
import com.samsung.accessory.api.SAServiceDescription;
import com.samsung.accessory.api.SAServiceDescription.SARole;

import java.util.List;

public abstract class SAServiceDescriptionAccessor {

    public static SAServiceDescriptionAccessor getDefault() {
        if (DEFAULT != null) {
            return DEFAULT;
        }

        // Loading the class runs its static initializer, which sets DEFAULT.
        Class c = SAServiceDescription.class;
        try {
            Class.forName(c.getName(), true, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            // Not expected to happen, since the class literal above already resolved the class;
            // without assertions the exception is silently dropped.
            assert false : e;
        }
        assert DEFAULT != null : "The DEFAULT field must be initialized";
        return DEFAULT;
    }

    public static SAServiceDescriptionAccessor DEFAULT;

    protected abstract List<SAServiceChannelDescription> getChannelDescriptions(SAServiceDescription serviceDescription);

    /**
     * Takes the id as an int, while getId returns a String.
     */
    protected abstract SAServiceDescription createServiceDescription(String providerName, String name, List<SAServiceChannelDescription> channelDescriptionList, SARole role, int id, String installPkgName);

    protected abstract void setName(SAServiceDescription serviceDescription, String name);

    protected abstract String getName(SAServiceDescription serviceDescription);

    protected abstract String getId(SAServiceDescription serviceDescription);

    protected abstract String getProviderName(SAServiceDescription serviceDescription);

    protected abstract String getVersion(SAServiceDescription serviceDescription);

    protected abstract SARole getRole(SAServiceDescription serviceDescription);

    protected abstract boolean isEnabled(SAServiceDescription serviceDescription);

}
