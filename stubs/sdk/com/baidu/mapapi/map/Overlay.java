/* Stand-in for the Baidu Map SDK's Overlay (not served by any registry): common base of the
 * layers kept in MapView.getOverlays(). */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
