/*
 * Fills the map's coupon drawer rows from activity.couponItems. getView inflates item_coupon only
 * when no recycled row is given, storing a MapCouponViewHolder in the row's tag. It then sets, on
 * every call, the claim button's look, the name and amount, and the new tag. Row 0 alone also
 * shows the coupon image, taken from the shared application cache or downloaded by GetPhotoTask
 * into the content view. The claim button's tag holds the row position for its click handler.
 */
package com.belnolio.mobile_client.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolio.mobile_client.R;
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;
import com.belnolio.mobile_client.image.GetPhotoTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter of the map's coupon drawer list. getCount uses the constructor list, but rows read
 * activity.couponItems, so both must hold the same entries.
 */
class MapCouponListAdapter extends BaseAdapter {
    final BelnolioMapActivity activity;
    /**
     * Used only for the row count.
     */
    private ArrayList coupons;
    private LayoutInflater inflater;

    MapCouponListAdapter(BelnolioMapActivity activity, ArrayList coupons) {
        this.activity = activity;
        this.coupons = coupons;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId carry no data. Callers read couponItems by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        HashMap hashmap;
        MapCouponViewHolder couponviewholder;
        MapCouponViewHolder couponviewholder1;
        String getable;
        // A holder is created only for newly inflated rows. Recycled rows reuse the one stored in
        // their tag.
        if (view == null) {
            // Inflated without a parent, so the list view attaches the row itself.
            view = inflater.inflate(R.layout.item_coupon, null);
            view.setTag(new MapCouponViewHolder(this));
            couponviewholder = (MapCouponViewHolder) view.getTag();
            couponviewholder.contentView = (TextView) view.findViewById(R.id.tv_ic_content);
            couponviewholder.nameView = (TextView) view.findViewById(R.id.tv_ic_coupon_name);
            couponviewholder.requestView = (TextView) view.findViewById(R.id.tv_ic_request);
            couponviewholder.newTagView = (ImageView) view.findViewById(R.id.iv_ic_newtag);
        }
        hashmap = (HashMap) activity.couponItems.get(i);
        // Read from the tag for both new and recycled rows, so the fill code below runs the same
        // way for each.
        couponviewholder1 = (MapCouponViewHolder) view.getTag();
        getable = (String) hashmap.get("getable");
        // A getable value of "0" shows an active claim button. Any other value, including null,
        // shows the coupon as claimed and makes the button unclickable.
        if ("0".equals(getable)) {
            // Text, colour and clickability are all set on both branches, because a recycled row
            // may still carry the other state.
            couponviewholder1.requestView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_btn_bg_origen));
            couponviewholder1.requestView.setTextColor(activity.getResources().getColor(R.color.white));
            couponviewholder1.requestView.setText("\u9886\u53D6\u4F18\u60E0\u5238");
            couponviewholder1.requestView.setClickable(true);
        } else {
            TextView textview = couponviewholder1.requestView;
            // Colour 0 is fully transparent. 0xfff65d5f is an opaque red for the text.
            ColorDrawable colordrawable = new ColorDrawable(0);
            textview.setBackgroundDrawable(colordrawable);
            couponviewholder1.requestView.setTextColor(0xfff65d5f);
            couponviewholder1.requestView.setText("\u5DF2\u9886\u53D6");
            couponviewholder1.requestView.setClickable(false);
        }
        int visibility;
        String s4;
        // Name and amount are set on every call. On row 0 a cached image then replaces the amount
        // text with an empty string.
        String s2 = (String) hashmap.get("name");
        couponviewholder1.nameView.setText(s2);
        String s3 = (String) hashmap.get("prefAmount");
        couponviewholder1.contentView.setText(s3);
        // Only position 0 shows the new tag and loads the coupon image. Because rows are recycled,
        // the else branch must hide a tag that a reused first row left visible.
        if (i == 0) {
            // Visibility is changed only when it differs, which avoids needless view updates.
            visibility = couponviewholder1.newTagView.getVisibility();
            if (visibility != View.VISIBLE)
                couponviewholder1.newTagView.setVisibility(View.VISIBLE);
            s4 = (String) hashmap.get("name");
            // The image cache is keyed by coupon name, so coupons with the same name share one
            // image.
            if (BelnolioMobileClientApplication.instance.cache.containsKey(s4)) {
                Bitmap bitmap = (Bitmap) BelnolioMobileClientApplication.instance.cache.get(hashmap.get("name"));
                // A recycled bitmap cannot be drawn, so it is fetched again just like a cache
                // miss.
                if (bitmap != null && !bitmap.isRecycled()) {
                    couponviewholder1.contentView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    couponviewholder1.contentView.setText("");
                } else {
                    // GetPhotoTask gets the target view, the row position, the shared cache, the
                    // name as cache key and the list view, and is given the coupon's image
                    // address.
                    new GetPhotoTask(couponviewholder1.contentView, i, BelnolioMobileClientApplication.instance.cache, (String) hashmap.get("name"), activity.couponListView)
                            .execute(new String[]{(String) hashmap.get("imageUrl")});
                }
            } else {
                // A cache miss starts the same download as a recycled bitmap.
                new GetPhotoTask(couponviewholder1.contentView, i, BelnolioMobileClientApplication.instance.cache, (String) hashmap.get("name"), activity.couponListView)
                        .execute(new String[]{(String) hashmap.get("imageUrl")});
            }
        } else {
            if (couponviewholder1.newTagView.getVisibility() == View.VISIBLE)
                couponviewholder1.newTagView.setVisibility(View.GONE);
        }
        // The row position is stored on the claim button so its click handler can find the coupon.
        couponviewholder1.requestView.setTag(Integer.valueOf(i));
        // Positions above 0 never start a download.
        return view;
    }
}
