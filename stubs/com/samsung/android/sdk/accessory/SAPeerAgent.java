/*
 * Stand-in for SAPeerAgent of the Samsung Accessory SDK (its jar is served by no registry),
 * written from its callers: a service on an attached accessory that an agent can connect to.
 */
package com.samsung.android.sdk.accessory;

import com.samsung.accessory.api.SAAccessory;

public class SAPeerAgent {
    private final String profile;
    private final SAAccessory accessory;
    private final String description;
    private final String name;
    private final String version;

    public SAPeerAgent(String profile, SAAccessory accessory, String description, String name, String version) {
        this.profile = profile;
        this.accessory = accessory;
        this.description = description;
        this.name = name;
        this.version = version;
    }

    public long getAccessoryId() {
        return accessory.getAccessoryId();
    }

    @Override
    public String toString() {
        return "SAPeerAgent{profile=" + profile + ", name=" + name + ", description=" + description
                + ", version=" + version + ", accessory=" + accessory.getName() + "}";
    }
}
