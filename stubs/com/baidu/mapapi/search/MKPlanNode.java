/*
 * Stand-in for MKPlanNode of the Baidu map SDK (served by no registry): a route search's start or
 * end point.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
    public GeoPoint pt;
}
