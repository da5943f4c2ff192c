/*
 * Stand-in for SupportMapFragment of the Google Maps Android API (served by no registry), written
 * from its caller (activity/maps/google/GoogleMapActivity): a support-library fragment whose view is
 * a plain frame; getMap() gives its GoogleMap once that view exists, and null before, as the real
 * fragment does.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        return new FrameLayout(inflater.getContext());
    }

    public GoogleMap getMap() {
        return getView() == null ? null : map;
    }
}
