/*
 * Stand-in for LocationData of the Baidu map SDK (served by no registry): the position a
 * MyLocationOverlay shows.
 */
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
