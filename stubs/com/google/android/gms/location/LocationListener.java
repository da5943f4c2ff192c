/*
 * Stand-in for LocationListener of Google Play services location (served by no registry).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
