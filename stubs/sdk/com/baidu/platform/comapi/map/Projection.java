/* Stand-in for the Baidu Map SDK's Projection (not served by any registry): converts between
 * screen pixels of a MapView and GeoPoints. */
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {
    GeoPoint fromPixels(int x, int y);

    /** Writes the pixel of the point into out (a new Point when out is null) and returns it. */
    Point toPixels(GeoPoint point, Point out);
}
