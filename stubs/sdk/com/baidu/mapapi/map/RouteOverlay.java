/* Stand-in for the Baidu Map SDK's RouteOverlay (not served by any registry): keeps the route it
 * is given; the stand-in map does not draw routes. */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
    private MKRoute route;

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        this.route = route;
    }
}
