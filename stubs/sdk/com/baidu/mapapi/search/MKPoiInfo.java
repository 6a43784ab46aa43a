/* Stand-in for the Baidu Map SDK's MKPoiInfo (not served by any registry): one place found by a
 * place search. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public String name;
    public String address;
    public String city;
    public GeoPoint pt;
}
