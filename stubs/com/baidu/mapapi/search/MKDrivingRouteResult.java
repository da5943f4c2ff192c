/*
 * Stand-in for MKDrivingRouteResult of the Baidu map SDK (served by no registry): the result of a driving
 * search of the MKSearch stand-in, with its start and end nodes and one plan.
 */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult extends RouteResult {
    MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
        super(start, end, plan);
    }
}
