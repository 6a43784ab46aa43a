/* Stand-in for the Baidu Map SDK's ItemizedOverlay (not served by any registry): a list of
 * OverlayItems that MapView draws and hit-tests. MapView reads the items only through size() and
 * createItem(i), so subclasses that keep their own list (and override both) are honoured. */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay implements Cloneable {
    protected MapView mMapView;
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mMapView = mapView;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void addItem(List<Item> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void removeAll() {
        items.clear();
    }

    protected Item createItem(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    public Item getItem(int i) {
        return createItem(i);
    }

    /** Called by MapView when the marker of item index is tapped. */
    protected boolean onTap(int index) {
        return false;
    }

    /** Called by MapView for a tap that hit no marker. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    /** The item's own marker, else this overlay's default (either may be null). */
    Drawable markerOf(OverlayItem item) {
        return item.getMarker() != null ? item.getMarker() : defaultMarker;
    }
}
