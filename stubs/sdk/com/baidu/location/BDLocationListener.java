/* Stand-in for the Baidu Location SDK's BDLocationListener (not served by any registry):
 * the callbacks LocationClient delivers on the main looper. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
