/* Stand-in for the Baidu Map SDK's MKGeneralListener (not served by any registry): network and
 * key-permission notices of BMapManager (the stand-in sends a refused permission on init). */
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
