/*
 * Reads Wi-Fi details from the platform services. getIpAddress uses the Wi-Fi connection's address
 * when that network is connected. Otherwise it takes the last non-loopback, non-link-local IPv4
 * address found on any interface. It substitutes defaultAddress when the result is blank.
 */
package com.callenor.sos.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.callenor.sos.log.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.commons.lang.StringUtils;

/**
 * Utility for WIFI information
 */
public final class WifiInfo 
{
    /**
     * Public and mutable, so changing it alters the fallback for every later getIpAddress call.
     */
    public static String defaultAddress;

    static {
        WifiInfo.defaultAddress = "0.0.0.0";
    }

    private static String findLocalIpv4Address() {
        String hostAddress = null;
        try {
            final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                while (networkInterfaces.hasMoreElements()) {
                    final Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        final InetAddress instance = inetAddresses.nextElement();
                        // Each qualifying address overwrites the previous one, so the last match
                        // in enumeration order wins; the result is null when none qualifies.
                        hostAddress = ((instance != null && !instance.isLoopbackAddress() && !instance.isLinkLocalAddress() && instance instanceof Inet4Address) ? instance.getHostAddress().toString() : hostAddress);
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger.e(ex);
        }
        return hostAddress;
    }

    public static String getIpAddress(final Context context) {
        String findLocalIpv4Address = null;
        // Type 1 is ConnectivityManager.TYPE_WIFI. A null result throws inside the try, is logged,
        // and makes the method return null.
        final NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
        try {
            // When Wi-Fi is not connected, the scan covers every interface, so the address may
            // belong to another network such as mobile data.
            if (networkInfo.isConnected()) {
                final WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
                // A missing manager or connection info leaves null here, which the blank check
                // below turns into defaultAddress.
                if (wifiManager == null) {
                    findLocalIpv4Address = null;
                } else {
                    final android.net.wifi.WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo == null) {
                        findLocalIpv4Address = null;
                    }
                    else {
                        final int ipAddress = connectionInfo.getIpAddress();
                        final StringBuilder sb = new StringBuilder();
                        sb.append(ipAddress & 0xFF);
                        sb.append(".");
                        sb.append(ipAddress >> 8 & 0xFF);
                        sb.append(".");
                        sb.append(ipAddress >> 16 & 0xFF);
                        sb.append(".");
                        sb.append(ipAddress >> 24 & 0xFF);
                        findLocalIpv4Address = sb.toString();
                    }
                }
            }
            else {
                findLocalIpv4Address = findLocalIpv4Address();
            }
            if (StringUtils.isBlank(findLocalIpv4Address)) {
                findLocalIpv4Address = WifiInfo.defaultAddress;
            }
        }
        catch (Exception ex) {
            // Any exception skips the default substitution, so the result may be null.
            Logger.e(ex);
        }
        return findLocalIpv4Address;
    }

    /**
     * Returns null when the Wi-Fi service or its connection info is unavailable; getSsid follows
     * the same pattern.
     */
    public static String getBssid(final Context context) {
        final WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
        String bssid;
        if (wifiManager == null) {
            bssid = null;
        } else {
            final android.net.wifi.WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                bssid = null;
            }
            else {
                bssid = connectionInfo.getBSSID();
            }
        }
        return bssid;
    }

    public static String getSsid(final Context context) {
        final WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
        String ssid;
        if (wifiManager == null) {
            ssid = null;
        } else {
            final android.net.wifi.WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                ssid = null;
            }
            else {
                ssid = connectionInfo.getSSID();
            }
        }
        return ssid;
    }
}
