/*
 * Keeps one shared map overlay of route-guide markers and rebuilds it from parallel coordinate and
 * kind arrays. The batch method clears the overlay, fills a reused Bundle for each point and hands
 * it to the single-point method, which turns it into a LatLng and a rendered icon before adding
 * the marker. Each icon comes from inflating a layout with two images, sizing it with no
 * constraints and copying its drawing cache into a bitmap. The context must be an Activity,
 * because the inflater is taken from it.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.walknavi.c_2;
import com.baidu.platform.comapi.walknavi.f.a.c;
import com.melbevan.R;

public class a extends ItemizedOverlay {

    private ImageView upImage;
    private ImageView downImage;
    private Context context;
    private View markerView;

    /**
     * Holder idiom: INSTANCE is created on the first b() call, when the JVM initialises this
     * nested class.
     */
    private static class Holder {
        final static a INSTANCE = new a();
    }

    public static a b() {
        return Holder.INSTANCE;
    }

    private a() {
        // The second argument is fetched once, when the singleton is first built.
        super(null, c_2.a().t().a());
    }

    public void c() {
        this.removeAll();
    }

    /**
     * xOffset becomes longitude and yOffset latitude, and yOffset and type need at least
     * xOffset.length entries. For example, type 2 selects RouteGuideKind.values()[2].
     */
    public void a(Context context, int[] xOffset, int[] yOffset, int[] type) {
        this.context = context;
        Bundle b = new Bundle();
        this.removeAll();
        for (int i = 0; i < xOffset.length; i++) {
            b.putDouble("x", xOffset[i]);
            b.putDouble("y", yOffset[i]);
            // A type at or past the number of kinds adds no marker for that point.
            if(type[i]<RouteGuideKind.values().length){
                int[] resIds=c.a(RouteGuideKind.values()[type[i]]);
                b.putInt("upResId", resIds[0]);
                b.putInt("downResId", resIds[1]);
                a(context, b);
             }
        }
    }

    public void a(Context context, Bundle b) {
        double lng = b.getDouble("x");
        double lat = b.getDouble("y");
        int upResId = b.getInt("upResId");
        int downResId = b.getInt("downResId");
        LatLng latlng = new LatLng(lat, lng);
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor=buildIcon(context, upResId, downResId);
        // A null icon means building it threw, so the point is left off the map.
        if (bitmapDescriptor != null) {
            markerOptions.icon(bitmapDescriptor);
            markerOptions.position(latlng);
            addItem(markerOptions);
        }
    }
    
    private BitmapDescriptor buildIcon(Context context, int upResId, int downResId) {
        BitmapDescriptor bitmapDescriptor = null;
        // Any exception, such as a ClassCastException for a non-Activity context, is swallowed and
        // null is returned.
        try {
            markerView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.layout_route_guide_marker, null);
            upImage = markerView.findViewById(R.id.route_guide_marker_up);
            upImage.setImageResource(upResId);
            downImage = markerView
                    .findViewById(R.id.route_guide_marker_down);
            downImage.setImageResource(downResId);

            markerView.setDrawingCacheEnabled(true);
            // The view is never attached to a window, so it is measured with UNSPECIFIED specs to
            // take its natural size and then laid out at that size. Without this the drawing cache
            // would have no size.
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
