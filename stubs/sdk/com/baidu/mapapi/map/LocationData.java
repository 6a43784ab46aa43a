/* Stand-in for the Baidu Map SDK's LocationData (not served by any registry): the position shown
 * by MyLocationOverlay, in degrees. */
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float direction;
}
