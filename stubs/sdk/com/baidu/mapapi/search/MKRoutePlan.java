/* Stand-in for the Baidu Map SDK's MKRoutePlan (not served by any registry): the routes of one
 * driving or walking plan. The stand-in MKSearch never issues route searches, so it stays empty. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {
    private final List<MKRoute> routes = new ArrayList<MKRoute>();

    /** The route at index, or null. */
    public MKRoute getRoute(int index) {
        return index >= 0 && index < routes.size() ? routes.get(index) : null;
    }
}
