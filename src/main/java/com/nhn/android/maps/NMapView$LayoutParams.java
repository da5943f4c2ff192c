package com.nhn.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.nhn.android.maps.geo.GeoPoint2;

/**
 * Child layout parameters. The default is MODE_VIEW at wrap_content with gravity 17 (CENTER). The
 * byte constructor uses 81 (BOTTOM | CENTER_HORIZONTAL).
 */
public class NMapView$LayoutParams extends ViewGroup.LayoutParams {
    protected static final int MODE_MAP = 0;

    protected static final int MODE_VIEW = 1;

    public GeoPoint2 geoPoint;

    public int offsetX;

    public int offsetY;

    public int layoutMode;

    public int gravity;

    public NMapView$LayoutParams() {
        this(0, 17);
    }

    public NMapView$LayoutParams(byte b) {
        this(0, 81);
    }

    public NMapView$LayoutParams(int offsetY, int gravity) {
        super(-2, -2);
        this.layoutMode = MODE_VIEW;
        this.offsetX = 0;
        this.offsetY = offsetY;
        this.gravity = gravity;
    }

    /**
     * The fields keep Java defaults here: layoutMode is 0, which equals MODE_MAP, and geoPoint is
     * null.
     */
    public NMapView$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public NMapView$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        this.layoutMode = MODE_VIEW;
        this.offsetX = 0;
        this.offsetY = 0;
        this.gravity = 17;
    }
}
