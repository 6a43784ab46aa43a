/* Stand-in for the Baidu Map SDK's MapController (not served by any registry): moves the centre
 * and zoom level of its MapView. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;
    private boolean zoomGesturesEnabled = true;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** A null point is ignored. */
    public void setCenter(GeoPoint point) {
        if (point != null) {
            mapView.center = point;
            mapView.moved();
        }
    }

    /** No animation in the stand-in: the same as setCenter. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    /** Clamped to the levels 3 to 19. */
    public void setZoom(float zoom) {
        mapView.zoom = Math.max(3f, Math.min(19f, zoom));
        mapView.moved();
    }

    /** Recorded only: the stand-in map has no gestures besides taps. */
    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
