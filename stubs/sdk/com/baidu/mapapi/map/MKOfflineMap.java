/* Stand-in for the Baidu Map SDK's MKOfflineMap (not served by any registry). The vendor's offline
 * map packages live in the vendor's own storage, which this stand-in does not have, so the list of
 * installed cities is kept in memory and starts empty. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.Iterator;

public class MKOfflineMap {
    /** The type passed to onGetOfflineMapState after remove(); the state is the city id. */
    public static final int TYPE_REMOVE = 1;

    private final ArrayList<MKOLUpdateElement> elements = new ArrayList<MKOLUpdateElement>();
    private MKOfflineMapListener listener;

    public boolean init(BMapManager manager, MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** The installed cities, or null when there are none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return elements.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(elements);
    }

    public boolean remove(int cityID) {
        boolean removed = false;
        for (Iterator<MKOLUpdateElement> it = elements.iterator(); it.hasNext();) {
            if (it.next().cityID == cityID) {
                it.remove();
                removed = true;
            }
        }
        if (removed && listener != null) {
            listener.onGetOfflineMapState(TYPE_REMOVE, cityID);
        }
        return removed;
    }
}
