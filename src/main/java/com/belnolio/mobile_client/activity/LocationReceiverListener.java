/*
 * Receives location fixes, stores each one as the activity's shared current location, centres the
 * map on it and asks for its address by reverse geocoding. On the first fix after mapEnabled is
 * set, it also schedules a company load 200 ms later if no nearby drivers are known yet. A null
 * fix is ignored.
 */
package com.belnolio.mobile_client.activity;

import android.os.Handler;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.platform.comapi.basestruct.GeoPoint;

class LocationReceiverListener implements BDLocationListener {
    final BelnolioMapActivity activity;

    LocationReceiverListener(BelnolioMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation bdlocation) {
        Log.d("BelnolioMapActivity", "onLocationChanged");
        if (bdlocation != null) {
            // Degrees are scaled by one million and truncated into E6 integers, e.g. latitude 30.5
            // becomes 30500000.
            GeoPoint geopoint = new GeoPoint((int) (bdlocation.getLatitude() * 1E06), (int) (bdlocation.getLongitude() * 1E06));
            BelnolioMapActivity.currentLocation = geopoint;
            BelnolioMapActivity.mkSearch.reverseGeocode(geopoint);
            MapController mapcontroller = activity.mapView.getController();
            mapcontroller.setCenter(geopoint);
            activity.updateNetworkState();
            BelnolioMapActivity.mkSearch.reverseGeocode(geopoint);
            if (activity.mapEnabled) {
                // Cleared before scheduling, so later fixes never queue another delayed load.
                activity.mapEnabled = false;
                if (BelnolioMapActivity.nearbyDrivers.size() == 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(new DelayedRefreshRunnable(this), 200L);
                }
            }
        }
    }

    @Override
    public void onReceivePoi(BDLocation bdlocation) {
    }
}
