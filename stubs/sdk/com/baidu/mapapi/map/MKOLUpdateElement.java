/* Stand-in for the Baidu Map SDK's MKOLUpdateElement (not served by any registry): the state of
 * one city's offline map package. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public boolean update;
    public GeoPoint geoPt;
}
