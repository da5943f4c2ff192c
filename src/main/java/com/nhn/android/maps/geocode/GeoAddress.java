/*
 * Carries a geocoded place's coordinates and name parts; toString joins name, region and detail
 * with single spaces, printing null for absent parts.
 */
package com.nhn.android.maps.geocode;

import com.nhn.android.maps.tile.GestureDetector2;

public final class GeoAddress extends GestureDetector2 {
    public double latitude;
    public double longitude;
    public String name;
    public String region;
    public String detail;

    @Override
    public final String toString() {
        return name + " " + region +" " + detail;
    }
    
}
