/* Stand-in for the Baidu Map SDK's MyLocationOverlay (not served by any registry): holds the
 * user's position, which MapView draws as a dot. */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    private LocationMode mode = LocationMode.NORMAL;
    private LocationData data;
    private boolean compass;

    public MyLocationOverlay(MapView mapView) {
    }

    /**
     * The mode and the compass setting are only recorded: MapView draws the same dot whatever they
     * are and ignores the direction in LocationData, unlike the SDK's overlay, whose modes change
     * how the location is shown.
     */
    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    /** The data last given to setData, or null before that. */
    public LocationData getMyLocation() {
        return data;
    }

    public boolean enableCompass() {
        compass = true;
        return true;
    }

    public void disableCompass() {
        compass = false;
    }
}
