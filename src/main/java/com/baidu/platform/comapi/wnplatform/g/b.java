package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.c_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.melbevan.R;

/**
 * Process-wide overlay of labelled point markers, each rendered from an inflated view.
 */
public class b extends ItemizedOverlay {
    private View b_3;
    private ImageView d;
    private TextView c;
    private Context e;


    /**
     * Holder class: the instance is created on the first call to b(), and only once.
     */
    private static class a {
        final static b a = new b();
    }

    public static b b() {
        return a.a;
    }

    private b() {
        super(null, c_2.a().t().a());
    }

    /**
     * The arrays are read in parallel by index: xOffset is longitude, yOffset is latitude, and
     * seraize gives the label number. Existing markers are cleared first. One Bundle is reused,
     * with every key rewritten on each pass.
     */
    public void a(Context context,int[] xOffset,int[] yOffset,int[] seraize) {
        this.e = context;
        Bundle b = new Bundle();
        this.removeAll();
        for(int i=0;i<xOffset.length;i++){
            b.putDouble("x", (double) xOffset[i]);
            b.putDouble("y", (double) yOffset[i]);
            b.putInt("index", seraize[i]);
            a(context, b);
        }
    }

    private void a(Context context, Bundle b) {
        double lng = b.getDouble("x");
        double lat = b.getDouble("y");
        int index = b.getInt("index");
        com.baidu.platform.comapi.wnplatform.c.a.a("tag", "addItem:lng:" + lng + "lat:" + lat + "index:" + index);
        GeoPoint geoPoint = new GeoPoint(lat, lng);
        LatLng latlng = new LatLng(lat, lng);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = a(context, index);
        if (bitmapDescriptor != null) {
            markerOptions.icon(bitmapDescriptor);
            markerOptions.position(latlng);
            addItem(markerOptions);
        }
    }

    /**
     * Returns null if inflating or rendering throws, for example when the context is not an
     * Activity. No marker is then added.
     */
    private BitmapDescriptor a(Context context, int index) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            b_3 = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.layout_guide_marker, null);
            c = (TextView) b_3.findViewById(R.id.guide_marker_title);
            d = (ImageView) b_3
                    .findViewById(R.id.guide_marker_icon);
            // Only when a_2.a().c() is 2 does the marker show its number; in every other case it
            // shows the fixed character.
            if (a_2.a().c() == 2) {
                c.setText("" + index);
            } else {
                c.setText("途");
            }
            b_3.setDrawingCacheEnabled(true);
            // Measure with no constraints, then lay out to the measured size, so the drawing cache
            // has a non-zero bitmap to capture.
            b_3.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            b_3.layout(0, 0, b_3.getMeasuredWidth(),
                    b_3.getMeasuredHeight());

            b_3.buildDrawingCache();
            Bitmap bitmap = b_3.getDrawingCache();
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (Exception e) {
        }
        return bitmapDescriptor;
    }

}
