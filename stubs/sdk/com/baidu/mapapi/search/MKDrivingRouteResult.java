/* Stand-in for the Baidu Map SDK's MKDrivingRouteResult (not served by any registry): the answer of a driving
 * route search. The stand-in MKSearch never issues route searches, so it stays empty. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {
    private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
    private MKPlanNode start;

    /** The plan at index, or null. */
    public MKRoutePlan getPlan(int index) {
        return index >= 0 && index < plans.size() ? plans.get(index) : null;
    }

    public MKPlanNode getStart() {
        return start;
    }
}
