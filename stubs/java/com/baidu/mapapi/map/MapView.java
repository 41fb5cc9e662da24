// Stand-in for the Baidu map SDK's MapView: a plain view showing its BaiduMap. Markers are child
// image views placed by a linear projection around the map centre at its zoom, route lines are
// drawn, and the user's location is a blue dot.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final View dot;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF3385FF);
        dot = new View(context);
        dot.setBackground(circle);
        linePaint.setColor(0xFF3385FF);
        linePaint.setStrokeWidth(8);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in has no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    /** The stand-in has no custom map styles. */
    public static void setMapCustomEnable(boolean enable) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Rebuilds the child views from the map's markers and location. */
    void refresh() {
        removeAllViews();
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) addView(((Marker) o).view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (map.myLocationEnabled && map.myLocation != null) addView(dot, new LayoutParams(24, 24));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) {
                View v = ((Marker) o).view;
                float[] p = toScreen(((Marker) o).position);
                // the point is at the bottom centre of the marker
                int x = (int) p[0] - v.getMeasuredWidth() / 2, y = (int) p[1] - v.getMeasuredHeight();
                v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
            }
        }
        if (dot.getParent() == this) {
            float[] p = toScreen(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
            dot.layout((int) p[0] - 12, (int) p[1] - 12, (int) p[0] + 12, (int) p[1] + 12);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Overlay o : map.overlays) {
            if (o instanceof Polyline) {
                List<LatLng> points = ((Polyline) o).points;
                for (int i = 1; i < points.size(); i++) {
                    float[] a = toScreen(points.get(i - 1)), b = toScreen(points.get(i));
                    canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);
                }
            }
        }
    }

    private float[] toScreen(LatLng p) {
        double scale = 256 * Math.pow(2, map.zoom) / 360; // pixels per degree
        return new float[]{(float) (getWidth() / 2 + (p.longitude - map.target.longitude) * scale),
                (float) (getHeight() / 2 - (p.latitude - map.target.latitude) * scale)};
    }
}
