/* Stand-in for the Baidu Map SDK's MKAddrInfo (not served by any registry): the answer of
 * MKSearch.geocode / reverseGeocode. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
    public static final int MK_GEOCODE = 0;
    public static final int MK_REVERSEGEOCODE = 1;

    public int type;
    public String strAddr;
    public GeoPoint geoPt;
    public MKGeocoderAddressComponent addressComponents;

    @Override
    public String toString() {
        return "MKAddrInfo[type=" + type + ", strAddr=" + strAddr + ", geoPt=" + geoPt + "]";
    }
}
