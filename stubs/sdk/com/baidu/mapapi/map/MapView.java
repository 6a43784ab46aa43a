/* Stand-in for the Baidu Map SDK's MapView (not served by any registry). It draws no map: a grey
 * area with the markers of the ItemizedOverlays and a dot for MyLocationOverlay, laid out by a
 * linear projection (256 * 2^zoom / 360 pixels per degree around the centre). Children added with
 * MapView.LayoutParams sit at their GeoPoint (or at 0,0 without one), aligned by the gravity
 * "align"; other children fill the view. A tap on a marker calls that overlay's onTap(index);
 * a tap elsewhere calls onTap(GeoPoint, MapView) of every ItemizedOverlay. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    /** Places a child at a GeoPoint; align is a Gravity, e.g. 81 (bottom centre on the point). */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public GeoPoint point;
        public int align;

        public LayoutParams(int width, int height, GeoPoint point, int align) {
            super(width, height);
            this.point = point;
            this.align = align;
        }
    }

    volatile GeoPoint center = new GeoPoint(39915000, 116404000);
    volatile float zoom = 12f;
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tapping;

    private final Projection projection = new Projection() {
        @Override
        public GeoPoint fromPixels(int x, int y) {
            // The scale is the same on both axes, so latitude is mapped linearly. The SDK's map
            // uses a Mercator projection, so far from the equator, points placed here drift from
            // where the real map would put them.
            double ppd = pixelsPerDegree();
            GeoPoint c = center;
            double lat = c.getLatitudeE6() / 1e6 - (y - getHeight() / 2.0) / ppd;
            double lon = c.getLongitudeE6() / 1e6 + (x - getWidth() / 2.0) / ppd;
            return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
        }

        @Override
        public Point toPixels(GeoPoint point, Point out) {
            double ppd = pixelsPerDegree();
            GeoPoint c = center;
            double x = getWidth() / 2.0 + (point.getLongitudeE6() - c.getLongitudeE6()) / 1e6 * ppd;
            double y = getHeight() / 2.0 - (point.getLatitudeE6() - c.getLatitudeE6()) / 1e6 * ppd;
            Point result = out != null ? out : new Point();
            result.set((int) Math.round(x), (int) Math.round(y));
            return result;
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        dotPaint.setColor(0xFF2F7BEA);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private double pixelsPerDegree() {
        return 256.0 * Math.pow(2, zoom) / 360.0;
    }

    /** Centre or zoom changed: children and markers move. */
    void moved() {
        requestLayout();
        invalidate();
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Always reflects the current centre, zoom and size. */
    public Projection getProjection() {
        return projection;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * The Baidu SDK's MapView pauses and resumes its map rendering here, and releases it in
     * destroy(). In this stub, onResume, onPause and destroy do nothing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof LayoutParams) {
                child.measure(childSpec(lp.width, width), childSpec(lp.height, height));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    private static int childSpec(int size, int mapSize) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(mapSize, MeasureSpec.EXACTLY);
        }
        return mapSize > 0 ? MeasureSpec.makeMeasureSpec(mapSize, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Point anchor = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (!(lp instanceof LayoutParams)) {
                child.layout(0, 0, r - l, b - t);
                continue;
            }
            LayoutParams mlp = (LayoutParams) lp;
            if (mlp.point != null) {
                projection.toPixels(mlp.point, anchor);
            } else {
                anchor.set(0, 0);
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = alignedStart(anchor.x, w, mlp.align & Gravity.HORIZONTAL_GRAVITY_MASK,
                    Gravity.CENTER_HORIZONTAL, Gravity.RIGHT);
            int top = alignedStart(anchor.y, h, mlp.align & Gravity.VERTICAL_GRAVITY_MASK,
                    Gravity.CENTER_VERTICAL, Gravity.BOTTOM);
            child.layout(left, top, left + w, top + h);
        }
    }

    private static int alignedStart(int anchor, int size, int gravity, int center, int end) {
        if (gravity == center) {
            return anchor - size / 2;
        }
        return gravity == end ? anchor - size : anchor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No map tiles are loaded or drawn. Only a flat grey background lies under the markers and
        // the location dot, unlike the SDK's MapView, which renders the map itself.
        canvas.drawColor(0xFFE8E8E8);
        Point p = new Point();
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            if (overlay instanceof ItemizedOverlay) {
                ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
                for (int i = 0; i < items.size(); i++) {
                    Drawable marker = markerAt(items, i, p);
                    if (marker != null) {
                        marker.draw(canvas);
                    }
                }
            } else if (overlay instanceof MyLocationOverlay) {
                LocationData data = ((MyLocationOverlay) overlay).getMyLocation();
                if (data != null) {
                    projection.toPixels(new GeoPoint((int) Math.round(data.latitude * 1e6),
                            (int) Math.round(data.longitude * 1e6)), p);
                    canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, dotPaint);
                }
            }
        }
    }

    /** The marker of item i with its bounds set bottom-centred on the item's point, or null. */
    private Drawable markerAt(ItemizedOverlay<?> overlay, int i, Point p) {
        OverlayItem item = overlay.createItem(i);
        Drawable marker = item == null || item.getPoint() == null ? null : overlay.markerOf(item);
        if (marker == null) {
            return null;
        }
        Rect bounds = marker.getBounds();
        int w = bounds.width() > 0 ? bounds.width() : marker.getIntrinsicWidth();
        int h = bounds.height() > 0 ? bounds.height() : marker.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        projection.toPixels(item.getPoint(), p);
        marker.setBounds(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
        return marker;
    }

    /**
     * Only taps are recognised. Drags and multi-touch are swallowed, so the map can't be panned or
     * pinch-zoomed. The SDK's MapView pans on a drag and zooms on a pinch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    tapping = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapping && Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
                    performClick();
                    dispatchTap((int) event.getX(), (int) event.getY());
                }
                tapping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void dispatchTap(int x, int y) {
        List<Overlay> snapshot = new ArrayList<Overlay>(overlays);
        Point p = new Point();
        for (int o = snapshot.size() - 1; o >= 0; o--) {
            if (!(snapshot.get(o) instanceof ItemizedOverlay)) {
                continue;
            }
            ItemizedOverlay<?> items = (ItemizedOverlay<?>) snapshot.get(o);
            for (int i = items.size() - 1; i >= 0; i--) {
                Drawable marker = markerAt(items, i, p);
                if (marker != null && marker.getBounds().contains(x, y)) {
                    items.onTap(i);
                    return;
                }
            }
        }
        GeoPoint point = projection.fromPixels(x, y);
        for (Overlay overlay : snapshot) {
            if (overlay instanceof ItemizedOverlay) {
                ((ItemizedOverlay<?>) overlay).onTap(point, this);
            }
        }
    }
}
