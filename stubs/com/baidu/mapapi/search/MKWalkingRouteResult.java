/*
 * Stand-in for MKWalkingRouteResult of the Baidu map SDK (served by no registry): the result of a walking
 * search of the MKSearch stand-in, with its start and end nodes and one plan.
 */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
    private final MKPlanNode start;
    private final MKPlanNode end;
    private final MKRoutePlan plan;

    MKWalkingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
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
