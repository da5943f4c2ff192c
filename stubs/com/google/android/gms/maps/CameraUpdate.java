/*
 * Stand-in for CameraUpdate of the Google Maps Android API (served by no registry): a camera move
 * that GoogleMap.moveCamera applies.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
