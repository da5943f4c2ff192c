/*
 * Lazily created singleton over a ValueMap named host_ip_map, with a static lookup that turns a
 * null or empty host and an absent or blank entry into null.
 */
package com.callenor.sos.manager;

import com.callenor.sos.model.ValueMap;

import org.apache.commons.lang.StringUtils;

/**
 * Host name to IP address table. A host found here is reached through that address as a proxy
 * (see BaseHttpClient). The table is the preference file "host_ip_map" (host -> IP).
 */
public final class HostIpMap {
    /**
     * Created on the first getInstance call; that method is synchronized, so only one instance is
     * ever built.
     */
    private static HostIpMap instance;

    private final ValueMap table;

    private HostIpMap() {
        table = new ValueMap("host_ip_map");
    }

    public static synchronized HostIpMap getInstance() {
        if (instance == null) {
            instance = new HostIpMap();
        }
        return instance;
    }

    /**
     * The IP address set for host, or null when the host has none.
     */
    public static String getIp(String host) {
        // A null or empty host returns null without touching the table.
        if (StringUtils.isEmpty(host)) {
            return null;
        }
        // trimToNull strips surrounding whitespace, so a padded value comes back trimmed and a
        // blank value counts as no IP.
        return StringUtils.trimToNull(getInstance().table.getString(host, null));
    }
}
