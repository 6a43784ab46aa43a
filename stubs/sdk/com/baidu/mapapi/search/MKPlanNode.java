/* Stand-in for the Baidu Map SDK's MKPlanNode (not served by any registry): the start or end of a
 * route search. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
    public String name;
    public GeoPoint pt;
}
