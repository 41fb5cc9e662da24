/*
 * Keeps one shared map overlay of numbered waypoint markers. The batch method clears the overlay
 * and passes each point, through a reused Bundle, to addMarker. addMarker builds a LatLng and an
 * icon and adds the marker only if the icon was made. The icon is a layout inflated from the
 * Activity context, with its title set, sized to its natural size and copied from its drawing
 * cache into a bitmap.
 */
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
import com.baidu.platform.comapi.walknavi.c_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.melbevan.R;

public class b extends ItemizedOverlay {
    private View markerView;
    private ImageView icon;
    private TextView title;
    private Context context;


    /**
     * INSTANCE is created on the first b() call, when the JVM initialises this holder class.
     */
    private static class Holder {
        final static b INSTANCE = new b();
    }

    public static b b() {
        return Holder.INSTANCE;
    }

    private b() {
        // The second super argument is read once, when the singleton is built.
        super(null, c_2.a().t().a());
    }

    /**
     * The arrays are read in parallel by index: xOffset is longitude, yOffset is latitude, and
     * numbers gives the label number. Existing markers are cleared first. One Bundle is reused,
     * with every key rewritten on each pass.
     */
    public void a(Context context,int[] xOffset,int[] yOffset,int[] numbers) {
        this.context = context;
        Bundle b = new Bundle();
        this.removeAll();
        for(int i=0;i<xOffset.length;i++){
            b.putDouble("x", xOffset[i]);
            b.putDouble("y", yOffset[i]);
            b.putInt("index", numbers[i]);
            addMarker(context, b);
        }
    }

    /**
     * Missing Bundle keys read as 0, so such a point lands at 0,0 with label 0.
     */
    private void addMarker(Context context, Bundle b) {
        double lng = b.getDouble("x");
        double lat = b.getDouble("y");
        int index = b.getInt("index");
        com.baidu.platform.comapi.wnplatform.c.a.a("tag", "addItem:lng:" + lng + "lat:" + lat + "index:" + index);
        LatLng latlng = new LatLng(lat, lng);
        MarkerOptions markerOptions = new MarkerOptions();
        // A null descriptor means building the icon threw, so this point is skipped without an
        // error.
        BitmapDescriptor bitmapDescriptor = buildIcon(context, index);
        if (bitmapDescriptor != null) {
            markerOptions.icon(bitmapDescriptor);
            markerOptions.position(latlng);
            addItem(markerOptions);
        }
    }

    private BitmapDescriptor buildIcon(Context context, int index) {
        BitmapDescriptor bitmapDescriptor = null;
        // Any exception, including a ClassCastException when the context is not an Activity,
        // leaves the result null.
        try {
            markerView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.layout_guide_marker, null);
            title = markerView.findViewById(R.id.guide_marker_title);
            icon = markerView
                    .findViewById(R.id.guide_marker_icon);
            // When this returns 2, the label shows the point's number; for example, index 3 shows
            // "3". Any other value shows the same fixed one-character label.
            if (a_2.a().c() == 2) {
                title.setText("" + index);
            } else {
                title.setText("途");
            }
            markerView.setDrawingCacheEnabled(true);
            // Measuring with no constraints and laying out at the measured size gives the detached
            // view real dimensions, which the drawing cache needs.
            markerView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            markerView.layout(0, 0, markerView.getMeasuredWidth(),
                    markerView.getMeasuredHeight());

            markerView.buildDrawingCache();
            Bitmap bitmap = markerView.getDrawingCache();
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (Exception e) {
        }
        return bitmapDescriptor;
    }

}
