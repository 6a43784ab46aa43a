/* Stand-in for the Baidu Map SDK's MKTransitRouteResult (not served by any registry): the answer of a transit
 * route search. The stand-in MKSearch never issues route searches, so it stays empty. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {
    private final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
    private MKPlanNode start;

    /** The plan at index, or null. */
    public MKTransitRoutePlan getPlan(int index) {
        return index >= 0 && index < plans.size() ? plans.get(index) : null;
    }

    public MKPlanNode getStart() {
        return start;
    }
}
