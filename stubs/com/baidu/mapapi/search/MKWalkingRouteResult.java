/*
 * Stand-in for MKWalkingRouteResult of the Baidu map SDK (served by no registry): the result of a walking
 * search of the MKSearch stand-in, with its start and end nodes and one plan.
 */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult extends RouteResult {
    MKWalkingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
        super(start, end, plan);
    }
}
