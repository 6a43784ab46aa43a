/* Stand-in for the Baidu Map SDK's MKOfflineMap (not served by any registry). The vendor's offline
 * map packages live in the vendor's own storage, which this stand-in does not have: the device's
 * installed city packages are the static list `installed`, which the device (or a test) fills and
 * which starts empty. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.Iterator;

public class MKOfflineMap {
    /** The type passed to onGetOfflineMapState after remove(); the state is the city id. */
    public static final int TYPE_REMOVE = 1;

    /** The offline city packages installed on the device. */
    public static final ArrayList<MKOLUpdateElement> installed = new ArrayList<MKOLUpdateElement>();

    private MKOfflineMapListener listener;

    public boolean init(BMapManager manager, MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** The installed cities, or null when there are none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return installed.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(installed);
    }

    public boolean remove(int cityID) {
        boolean removed = false;
        for (Iterator<MKOLUpdateElement> it = installed.iterator(); it.hasNext();) {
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
