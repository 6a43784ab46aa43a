package com.belnolio.mobile_client.activity;

import android.graphics.drawable.Drawable;
import android.util.Log;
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

/**
 * Map overlay of company markers. items holds the OverlayItems and itemData holds the matching
 * detail maps, paired by index.
 */
class CorporationOverlay extends ItemizedOverlay {
    final BelnolioMapActivity activity;
    public List items;
    private List itemData;
    public Drawable marker;
    private Projection projection;

    public CorporationOverlay(BelnolioMapActivity ricardmapactivity, Drawable drawable, MapView mapview, List list) {
        super(drawable, mapview);
        activity = ricardmapactivity;
        items = new ArrayList();
        itemData = new ArrayList();
        marker = drawable;
        projection = mapview.getProjection();
        // itemData is replaced by the caller's list. Markers must therefore be added in the same
        // order as that list, or taps show the wrong details.
        itemData = list;
    }

    private void bindInfo(HashMap hashmap) {
        TextView textview = (TextView) activity.corpPopup.findViewById(R.id.tv_pc_name);
        TextView textview1 = (TextView) activity.corpPopup.findViewById(R.id.tv_pc_addr);
        TextView textview2 = (TextView) activity.corpPopup.findViewById(R.id.tv_pc_tel);
        TextView textview3 = (TextView) activity.corpPopup.findViewById(R.id.tv_pc_distance);
        String s1 = (String) hashmap.get("name");
        textview.setText(s1);
        StringBuilder stringbuilder = (new StringBuilder("\u5730\u5740:")).append((String) hashmap.get("addr"));
        String s2 = stringbuilder.toString();
        textview1.setText(s2);
        StringBuilder stringbuilder1 = (new StringBuilder("\u7535\u8BDD:")).append((String) hashmap.get("tel"));
        String s3 = stringbuilder1.toString();
        textview2.setText(s3);
        // callCorp reads the company from the tag of the tapped phone view.
        textview2.setTag(hashmap);
        // Rounds the distance string to one decimal, half up (mode 4), e.g. "2.35" becomes 2.4.
        // Every entry needs a "distance" value, since new BigDecimal throws on null.
        StringBuilder stringbuilder2 = (new StringBuilder("\u8DDD\u79BB:")).append((new BigDecimal((String) hashmap.get("distance"))).setScale(1, 4).floatValue());
        String s4 = "\u516C\u91CC";
        String s5 = stringbuilder2.append(s4).toString();
        textview3.setText(s5);
    }

    @Override
    public void addItem(OverlayItem overlayitem) {
        // Keeps the local list in step with the base overlay, because size and createItem read
        // only items.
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
        HashMap hashmap = (HashMap) itemData.get(i);
        bindInfo(hashmap);
        // -2 is WRAP_CONTENT. Alignment 81 is Gravity.BOTTOM | CENTER_HORIZONTAL (80 + 1), which
        // puts the popup's bottom centre on the marker.
        MapView.LayoutParams layoutparams = new MapView.LayoutParams(-2, -2, p, 81);
        mMapView.updateViewLayout(activity.corpPopup, layoutparams);
        if (activity.corpPopup.getVisibility() != 0)
            activity.corpPopup.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean onTap(GeoPoint geopoint, MapView mapview) {
        // Any tap on the map hides the popup (8 is GONE) before the base class handles the tap.
        if (activity.corpPopup.getVisibility() != 8) {
            activity.corpPopup.setVisibility(View.GONE);
        }
        return super.onTap(geopoint, mapview);
    }

    @Override
    public int size() {
        return items.size();
    }
}
