/*
 * Forwards each SAServiceDescriptionAccessor operation to a package-private member of
 * SAServiceDescription, and SAServiceDescription's static initializer installs it as the default
 * accessor. The mapping does not follow the names: setName and getName use the description field,
 * getId returns the name, getProviderName returns the profile, getVersion returns the service id,
 * and isEnabled runs isValid.
 */
package com.samsung.accessory.api;

import com.samsung.android.sdk.accessory.SAServiceDescriptionAccessor;

import java.util.List;

public class SAServiceDescriptionAccessorImpl extends SAServiceDescriptionAccessor {
    @Override
    protected SAServiceDescription createServiceDescription(String name, String version, List<SAServiceChannelDescription> channels, SAServiceDescription.SARole role, int id, String serviceId) {
        // Uses the short constructor, so description and profile start as empty strings.
        return new SAServiceDescription(name, version, channels, role, id, serviceId);
    }

    @Override
    protected List<SAServiceChannelDescription> getChannelDescriptions(SAServiceDescription description) {
        // Returns the description's own list, so changes to it are seen by the description; a null
        // list is replaced with an empty one first.
        return description.getChannels();
    }

    @Override
    protected void setName(SAServiceDescription description, String name) {
        description.setDescription(name);
    }

    @Override
    protected String getName(SAServiceDescription description) {
        return description.getDescription();
    }

    @Override
    protected String getId(SAServiceDescription description) {
        return description.getName();
    }

    @Override
    protected String getProviderName(SAServiceDescription description) {
        return description.getProfile();
    }

    @Override
    protected SAServiceDescription.SARole getRole(SAServiceDescription description) {
        return description.getRole();
    }

    @Override
    protected String getVersion(SAServiceDescription description) {
        return description.getServiceId();
    }

    @Override
    protected boolean isEnabled(SAServiceDescription description) {
        return description.isValid();
    }
}
