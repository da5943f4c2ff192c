/*
 * Stand-in for MKDrivingRouteResult of the Baidu map SDK (served by no registry): the result of a driving
 * search of the MKSearch stand-in, with its start and end nodes and one plan.
 */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
    private final MKPlanNode start;
    private final MKPlanNode end;
    private final MKRoutePlan plan;

    MKDrivingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
        this.start = start;
        this.end = end;
        this.plan = plan;
    }

    public MKRoutePlan getPlan(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("plan " + index + " of 1");
        }
        return plan;
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKPlanNode getEnd() {
        return end;
    }
}
