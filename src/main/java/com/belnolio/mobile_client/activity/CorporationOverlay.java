/*
 * Map overlay that shows company markers and one shared popup. Markers added through addItem are
 * kept in items, and itemData holds one string map per company at the same index. Tapping marker i
 * centres the map on it, fills the popup from itemData entry i, anchors the popup at the marker
 * and shows it. A tap anywhere on the map hides the popup first.
 */
package com.belnolio.mobile_client.activity;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.belnolio.mobile_client.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class CorporationOverlay extends ItemizedOverlay {
    /**
     * Owner of corpPopup, the single popup view that is refilled for every tapped marker.
     */
    final BelnolioMapActivity activity;
    /**
     * Markers in the order addItem received them; createItem and size read only this list, so the
     * base class sees exactly these items.
     */
    public List items;
    /**
     * Company maps indexed like items: entry i must describe marker i, or the popup shows the
     * wrong company.
     */
    private List itemData;
    public Drawable marker;
    private Projection projection;

    public CorporationOverlay(BelnolioMapActivity activity, Drawable drawable, MapView mapview, List list) {
        super(drawable, mapview);
        this.activity = activity;
        items = new ArrayList();
        itemData = new ArrayList();
        marker = drawable;
        projection = mapview.getProjection();
        // The caller's list replaces the empty one made above, so the overlay keeps a reference to
        // the caller's list.
        itemData = list;
    }

    /**
     * Expects the keys name, addr, tel and distance, and prefixes each value except the name with
     * a fixed label.
     */
    private void bindInfo(HashMap hashmap) {
        TextView nameView = (TextView) activity.corpPopup.findViewById(R.id.tv_pc_name);
        TextView addrView = (TextView) activity.corpPopup.findViewById(R.id.tv_pc_addr);
        TextView telView = (TextView) activity.corpPopup.findViewById(R.id.tv_pc_tel);
        TextView distanceView = (TextView) activity.corpPopup.findViewById(R.id.tv_pc_distance);
        nameView.setText((String) hashmap.get("name"));
        addrView.setText((new StringBuilder("\u5730\u5740:")).append((String) hashmap.get("addr")).toString());
        telView.setText((new StringBuilder("\u7535\u8BDD:")).append((String) hashmap.get("tel")).toString());
        // callCorp reads the company from the tag of the tapped phone view.
        telView.setTag(hashmap);
        // Rounds the distance string to one decimal, half up, e.g. "2.35" becomes 2.4.
        // Every entry needs a "distance" value, since new BigDecimal throws on null.
        StringBuilder distance = (new StringBuilder("\u8DDD\u79BB:")).append((new BigDecimal((String) hashmap.get("distance"))).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
        distanceView.setText(distance.append("\u516C\u91CC").toString());
    }

    @Override
    public void addItem(OverlayItem overlayitem) {
        // Both steps are needed: the base class registers the item, and createItem later reads it
        // back from items.
        super.addItem(overlayitem);
        items.add(overlayitem);
    }

    @Override
    protected OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    protected boolean onTap(int i) {
        GeoPoint p = ((OverlayItem) items.get(i)).getPoint();
        mMapView.getController().setCenter(p);
        Log.d("BelnolioMapActivity", "CorporationOverItem,onTap");
        // Index i must exist in itemData as well, or get throws IndexOutOfBoundsException.
        HashMap hashmap = (HashMap) itemData.get(i);
        bindInfo(hashmap);
        // The alignment puts the popup's bottom centre on the marker.
        MapView.LayoutParams layoutparams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, p, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Moves the already added popup view to the marker's point instead of adding a new view
        // per tap.
        mMapView.updateViewLayout(activity.corpPopup, layoutparams);
        if (activity.corpPopup.getVisibility() != View.VISIBLE)
            activity.corpPopup.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean onTap(GeoPoint geopoint, MapView mapview) {
        // Any tap on the map hides the popup before the base class handles the tap.
        if (activity.corpPopup.getVisibility() != View.GONE) {
            activity.corpPopup.setVisibility(View.GONE);
        }
        return super.onTap(geopoint, mapview);
    }

    @Override
    public int size() {
        return items.size();
    }
}
