/* Stand-in for the Baidu Map SDK's MKPoiResult (not served by any registry): the places of one
 * place search. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKPoiResult {
    private final ArrayList<MKPoiInfo> pois;

    public MKPoiResult(List<MKPoiInfo> pois) {
        this.pois = pois == null ? new ArrayList<MKPoiInfo>() : new ArrayList<MKPoiInfo>(pois);
    }

    /** The places found, or null when there are none. */
    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois.isEmpty() ? null : pois;
    }

    public int getNumPois() {
        return pois.size();
    }

    @Override
    public String toString() {
        return "MKPoiResult[" + pois.size() + " places]";
    }
}
