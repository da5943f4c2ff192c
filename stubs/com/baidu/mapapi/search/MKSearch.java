/*
 * Stand-in for MKSearch of the Baidu map SDK (served by no registry), written from its caller
 * (activity/maps/baidu/BaiduMapActivity). The route server cannot be had: a driving or walking
 * search computes the straight route between its two points and hands it to the listener on the
 * main thread, with error 0, as the real search answers later.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return manager != null && listener != null;
    }

    /** A straight route has no policy to choose from; the policy is accepted. */
    public int setDrivingPolicy(int policy) {
        return 0;
    }

    /**
     * The city names are never read, so a node needs its pt here; the real search can also find a
     * node by its name within the given city.
     */
    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        return search(start, end, true);
    }

    public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        return search(start, end, false);
    }

    /** Releases the search; answers still pending are dropped. */
    public void destory() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Returns 0 when the search is under way, -1 without a listener or a point. */
    private int search(final MKPlanNode start, final MKPlanNode end, final boolean driving) {
        if (listener == null || start == null || end == null || start.pt == null || end.pt == null) {
            return -1;
        }
        final MKRoutePlan plan = new MKRoutePlan(new MKRoute(start.pt, end.pt));
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (driving) {
                listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start, end, plan), 0);
            } else {
                listener.onGetWalkingRouteResult(new MKWalkingRouteResult(start, end, plan), 0);
            }
        });
        return 0;
    }
}
