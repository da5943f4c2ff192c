/*
 * Stand-in for MKTransitRouteResult of the Baidu map SDK (served by no registry): a result type named only in
 * MKSearchListener's callbacks; the MKSearch stand-in makes no such search.
 */
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
