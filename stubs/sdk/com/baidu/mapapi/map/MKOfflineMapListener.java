/* Stand-in for the Baidu Map SDK's MKOfflineMapListener (not served by any registry): told when
 * an offline map package changes. */
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
