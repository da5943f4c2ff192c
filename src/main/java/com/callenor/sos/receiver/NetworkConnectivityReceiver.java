/*
 * Tracks the device's network state in static fields shared by the broadcast handler and the
 * static getters. Each connectivity broadcast reads the active network through updateStatus, which
 * refreshes the roaming, secured and connected flags and passes the new type to updateNetworkType.
 * That method classifies the switch and compares the current IP address, BSSID and SSID with the
 * stored ones. It then either posts a delayed network-changed notification carrying the switch
 * type or asks MessengerService for a ping, and stores the new address details for the next
 * comparison.
 */
package com.callenor.sos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.WifiInfo;

public class NetworkConnectivityReceiver extends BroadcastReceiver {
    /**
     * Starts as UNDEFIND, so the first broadcast after start can only ping, never report a change.
     */
    private static NetworkType networkType = NetworkType.UNDEFIND;
    private static boolean roaming = false;
    private static boolean connected = false;
    private static String networkTypeName = null;
    private static boolean needSecured = true;
    private static String ipAddress = WifiInfo.defaultAddress;
    private static String macAddress = "";
    private static String ssid = "";
    public Handler handler = new Handler();

    /**
     * Runs under the class lock, so two calls cannot interleave their reads and writes of the
     * stored type and addresses.
     */
    private static NetworkSwitchType updateNetworkType(final Context context, final NetworkType changed) {
        boolean ipChanged = false;
        synchronized (NetworkConnectivityReceiver.class) {
            NetworkSwitchType switchType;

            //1. switchType 결정
            if (networkType == NetworkType.MOBILE && changed == NetworkType.MOBILE) {
                switchType = NetworkSwitchType.MOBILE2MOBILE; //mobile to mobile
            }else if (networkType == NetworkType.MOBILE && changed == NetworkType.WIFI) {
                switchType = NetworkSwitchType.MOBILE2WIFI; //mobile to wifi
            } else if (networkType == NetworkType.WIFI && changed == NetworkType.MOBILE) {
                switchType = NetworkSwitchType.WIFI2MOBILE;     //wifi to mobile 망이탈
            }else if (networkType == NetworkType.WIFI && changed == NetworkType.WIFI) {
                switchType = NetworkSwitchType.WIFI2WIFI;   //wifi to wifi 망이탈
            }else if (changed == NetworkType.WIFI) {
                // For the remaining pairs, a switch to WIFI from UNDEFIND or NONE gives
                // MOBILE2WIFI. Every other case gives WIFI2MOBILE, including any switch to NONE;
                // for example, WIFI to NONE returns WIFI2MOBILE.
                switchType = NetworkSwitchType.MOBILE2WIFI; //undefined to wifi 망입장
            }else {
                switchType = NetworkSwitchType.WIFI2MOBILE; //undefined to mobile 망입장
            }

            //2. 기존 정보 저장
            final NetworkType prevNetworkType = networkType;
            // The type is stored before the checks below, so their WIFI test looks at the new
            // network, not the old one.
            networkType = changed;

            //3. 현재 네트워크 상태 체크
            if (changed != NetworkType.NONE) {
                //ip 변경, 또는 wifi에서 mac 주소와 ssid가 모두 바뀐 경우 네트워크 변경으로 판단
                Logger.v(LogTag.VOX, "previous ip : %s, previous mac address : %s, previous ssid : %s", ipAddress, macAddress, ssid);
                final String currentIpAddress = WifiInfo.getIpAddress(context);
                // On WIFI with an unchanged IP, a new access point counts as a change only when
                // both BSSID and SSID differ from the stored ones. Any IP difference counts on
                // every network type.
                if (!ipAddress.equals(currentIpAddress)
                        || (networkType == NetworkType.WIFI
                        && (macAddress == null || !macAddress.equals(WifiInfo.getBssid(context)))
                        && (ssid == null || !ssid.equals(WifiInfo.getSsid(context))))) {

                    ipChanged = true;
                }

                // A change is announced only when a previous type was known. Otherwise, or when
                // nothing changed, a ping is requested instead.
                if (ipChanged && prevNetworkType != NetworkType.UNDEFIND) {
                    Logger.dt( "Net(need secured %s, %s, R : %s) Status set from %s, to %s",needSecured, networkTypeName, roaming, networkType, changed );
                    Logger.dt( "ip changed from %s, to %s", ipAddress, WifiInfo.getIpAddress(context) );

                    notifyNetworkChanged(switchType);
                }else {
                    notifyNeedPing();
                }

                // Non-WIFI networks clear the stored BSSID and SSID, so a later move to WIFI
                // compares against empty strings.
                if (networkType == NetworkType.WIFI) {
                    macAddress = WifiInfo.getBssid(context);
                    ssid = WifiInfo.getSsid(context);
                } else {
                    macAddress = "";
                    ssid = "";
                }
            } else {
                // With no network, the stored BSSID and SSID are left as they were.
                notifyNeedPing();//통신 단절
            }

            networkType = changed;
            ipAddress = WifiInfo.getIpAddress(context);
            return switchType;
        }
    }

    private static NetworkSwitchType updateStatus(final Context context, final boolean receive) {
        final ConnectivityManager conn = (ConnectivityManager) GlobalApplication.getGlobalApplicationContext().getSystemService("connectivity");
        final NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        final TelephonyManager telephonyManager = (TelephonyManager) GlobalApplication.getGlobalApplicationContext().getSystemService("phone");
        if (telephonyManager == null) {
            roaming = false;
        } else {
            roaming = telephonyManager.isNetworkRoaming();
        }
        // -100 marks the absence of an active network and selects the first case below.
        int actionType = -100;
        if (networkInfo != null) {
            networkTypeName = networkInfo.getTypeName();
            actionType = networkInfo.getType();
        } else {
            networkTypeName = null;
        }
        Logger.dev( "updateStatus:%s, actionType:%s", receive, actionType );
        // With receive false, only the flags are refreshed and UNDEFIND is returned, leaving the
        // stored type and addresses untouched.
        NetworkSwitchType result = NetworkSwitchType.UNDEFIND;
        // Only type 0 clears needSecured and connected. Type 1, unknown types and no network all
        // set both to true, and unknown types are tracked as MOBILE.
        switch (actionType) {
            case -100: {
                if (receive) {
                    result = updateNetworkType(context, NetworkType.NONE);
                }
                needSecured = true;
                connected = true;
                break;
            }
            case 1: {
                if (receive) {
                    result = updateNetworkType(context, NetworkType.WIFI);
                }
                needSecured = true;
                connected = true;
                break;
            }
            case 0: {
                if (receive) {
                    result = updateNetworkType(context, NetworkType.MOBILE);
                }
                needSecured = false;
                connected = false;
                break;
            }
            default: {
                if (receive) {
                    result = updateNetworkType(context, NetworkType.MOBILE);
                }
                needSecured = true;
                connected = true;
                break;
            }
        }

        return result;
    }

    private static void notifyNeedPing() {
        NotificationCenter.getInstance().notify( MessengerService.NOTIFICATION_NEED_PING);
    }

    private static void notifyNetworkChanged(final NetworkSwitchType networkSwitchType) {
        NotificationCenter.getInstance().notifyDelayed("NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED", networkSwitchType, 1000L);
    }

    /**
     * Logs the NetworkInfo extra and updates the stored network type, which pings or announces the change.
     */
    public void onReceive(final Context context, final Intent intent) {
        // The extra is only logged; the state update reads the active network from
        // ConnectivityManager instead.
        final NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
        if (networkInfo != null) {
            Logger.d("netInfo : " + networkInfo);
        }
        updateStatus(context, true);
    }

    public static NetworkType getNetworkType() {
        return networkType;
    }

    public static boolean isRoaming() {
        return roaming;
    }

    public static boolean isNeedSecured() {
        // Refreshes the flags first, so the answer reflects the current active network even
        // between broadcasts.
        updateStatus(GlobalApplication.getGlobalApplicationContext(), false);
        return needSecured;
    }

    public static boolean isConnected() {
        return connected;
    }
}
