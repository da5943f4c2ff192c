/*
 * Stand-in for MKAddrInfo of the Baidu map SDK (served by no registry): an address search result,
 * as unnamed/BaiduRouteSearchListener reads it.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
    public int type;
    public GeoPoint geoPt;
    public String strAddr;
}
