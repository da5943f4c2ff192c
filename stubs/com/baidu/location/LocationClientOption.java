/*
 * Stand-in for LocationClientOption of the Baidu location SDK (served by no registry), written from
 * its caller (application/GlobalApplication): which providers the LocationClient stand-in listens
 * to, how often, and in which coordinate type it reports.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean needDeviceDirect;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    /** "wgs84" keeps the platform's coordinates; "gcj02" and "bd09ll" shift them as those types do. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval between updates in milliseconds; below 1000 only requestLocation reports. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Addresses come from the maker's server, which cannot be had: none are given. */
    public void setIsNeedAddress(boolean needAddress) {
    }

    /** Without it the locations carry no bearing (0). */
    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }
}
