/*
 * Shows the parks held by the host ParkListActivity as picture markers on a Baidu map, together
 * with a marker for the device's own position, and opens a park screen when one of the park
 * markers is tapped. initViews does all setup, and onHiddenChanged runs it again each time the
 * fragment is shown, which clears and rebuilds the markers. Each park marker is built
 * asynchronously: Glide loads the park picture into an inflated layout, and only then is the
 * marker added, with its list entry attached as extra info. onMarkerClick reads that entry back,
 * copies its details into static Constans fields and navigates. The lifecycle callbacks pass
 * resume, pause and destroy on to the MapView.
 */
package com.melbevan.slzl.android.fragment.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.activity.MainActivity;
import com.melbevan.slzl.android.activity.ParkListActivity;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.ParkListBean;
import com.melbevan.slzl.android.fragment.ParkInfoFragment;
import com.melbevan.slzl.android.map.util.LocationUtil;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.utils.UIHelper;

/**
 * Acts as both the map's marker-click listener and the click listener for the three map buttons,
 * so onClick tells the buttons apart by view id.
 */
public class ParkListMapFragment extends BaseFragment implements BaiduMap.OnMarkerClickListener, View.OnClickListener {

    /**
     * Stays null when the host's bean is null, so the lifecycle forwards below skip the map
     * entirely.
     */
    MapView mapView;
    BaiduMap baiduMap;
    /**
     * Holds the options of the most recently added park marker; it is overwritten in each Glide
     * callback.
     */
    OverlayOptions option;
    /**
     * Read from the host activity on every initViews call; a null value skips all map setup.
     */
    ParkListBean bean;
    /**
     * Last fix from either location request, used to place the own-position marker and, for
     * btn_loc, to centre the map.
     */
    LatLng myLocation;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_loc:
                // Each tap starts a new location request; every fix adds another own-position
                // marker, and earlier ones stay until addMarks clears the map.
                new LocationUtil(activity).getLocation(new LocationUtil.LocationListener() {
                    @Override
                    public void beforeLocation() {

                    }

                    @Override
                    public void onLocation(BDLocation location) {
                        myLocation = new LatLng(location.getLatitude(), location.getLongitude());

                        // The heading is the fixed value 100, not taken from the fix.
                        MyLocationData locData = new MyLocationData.Builder()
                                .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                        baiduMap.setMyLocationData(locData);

                        OverlayOptions overlayOptions = new MarkerOptions().position(myLocation)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
                        baiduMap.addOverlay(overlayOptions);

                        // Recentres on the new fix at zoom 13, replacing the view that addMarks
                        // left on the last park.
                        MapStatus mMapStatus = new MapStatus.Builder()
                                .target(myLocation)
                                .zoom(13)
                                .build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        baiduMap.setMapStatus(mMapStatusUpdate);
                        baiduMap.setMyLocationEnabled(false);
                    }
                });
                break;
            case R.id.btn_zoom_in:
                updateMapZoom(true);
                break;
            case R.id.btn_zoom_out:
                updateMapZoom(false);
                break;
        }
    }

    /**
     * 地图放大/缩小
     */
    public void updateMapZoom(boolean zoomIn) {
        // Animates a single zoom step in or out from the current map status.
        if (zoomIn) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        } else {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    @Override
    public int initCreateView() {
        return R.layout.park_map_fragment;
    }

    @Override
    public void initViews() {
        // The host must be a ParkListActivity, or this cast throws ClassCastException.
        bean = ((ParkListActivity) getActivity()).bean;
        if (bean != null) {
            mapView = (MapView) findView(R.id.mapView);
            mapView.showZoomControls(false);
            // 获取地图对象
            baiduMap = mapView.getMap();
            // This is a static call, so it applies to every MapView, not only this one.
            MapView.setMapCustomEnable(true);
            // Turned on so the location data set in onLocation can be shown; addMarks turns it off
            // again whenever the park list has at least one entry.
            baiduMap.setMyLocationEnabled(true);
            // 获取自定位
            new LocationUtil(activity).getLocation(new LocationUtil.LocationListener() {
                @Override
                public void beforeLocation() {

                }

                @Override
                public void onLocation(BDLocation location) {
                    myLocation = new LatLng(location.getLatitude(), location.getLongitude());

                    MyLocationData locData = new MyLocationData.Builder()
                            .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);

                    OverlayOptions overlayOptions = new MarkerOptions().position(myLocation)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
                    baiduMap.addOverlay(overlayOptions);
                }
            });
            // The location request starts first, but markers are added right away, without waiting
            // for a fix.
            addMarks();
            baiduMap.setOnMarkerClickListener(this);
            findView(R.id.btn_zoom_in).setOnClickListener(this);
            findView(R.id.btn_zoom_out).setOnClickListener(this);
            findView(R.id.btn_loc).setOnClickListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the bean is re-read, a new location request
        // starts, the markers are rebuilt and the listeners are set again.
        if (!hidden) {
            initViews();
        }
    }

    /**
     * Clears every overlay, then handles each park in list order. The map is recentred on every
     * park in turn, so it ends on the last one: with three parks, the view settles on the third at
     * zoom 13. Latitude and longitude come as strings parsed with Double.valueOf, so a non-numeric
     * value throws NumberFormatException.
     */
    private void addMarks() {
        baiduMap.clear();
        for (int i = 0; i < bean.getList().size(); i++) {
            final LatLng point = new LatLng(Double.valueOf(bean.getList().get(i).getLat()),
                    Double.valueOf(bean.getList().get(i).getLng()));
            // 定位地图中心点
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(point)
                    .zoom(13)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.setMapStatus(mMapStatusUpdate);
            // This runs inside the loop, so an empty list leaves the location layer as initViews
            // set it.
            baiduMap.setMyLocationEnabled(false);

            //创建View对象
            final View markerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_park_list_marker, null);
            final ImageView markerImage = (ImageView) markerView.findViewById(R.id.marker_img);
            final TextView markerTitle = (TextView) markerView.findViewById(R.id.marker_title);

            markerTitle.setText(bean.getList().get(i).getPark_name());
            // A final copy of i, so the callback attaches the right list entry.
            final int pos = i;
            // Only onResourceReady is overridden, so a park whose picture fails to load gets no
            // marker.
            Glide.with(getContext())
                    .asBitmap()
                    .load(bean.getList().get(i).getPic_small())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            markerImage.setImageBitmap(resource);
                            //构建 BitmapDescriptor
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
                            //创建 OverlayOptions 属性
                            option = new MarkerOptions().position(point).icon(bitmapDescriptor);
                            //在地图上添加 Marker，并显示
                            Marker marker = (Marker) baiduMap.addOverlay(option);
                            //序列化参数对象
                            Bundle bundle = new Bundle();
                            // Stored under "info", the key that onMarkerClick reads back.
                            bundle.putSerializable("info", bean.getList().get(pos));
                            marker.setExtraInfo(bundle);
                        }
                    });

        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // baiduMap is assigned whenever mapView is, so checking mapView alone is enough before
        // both are released.
        if (mapView != null) {
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
            baiduMap = null;
            mapView = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Stays false unless both the lookup and the navigation finish; any NullPointerException
        // on the way is caught and leaves the click unhandled.
        boolean handled = false;
        try {
            //获取通过序列化传递的数据
            ParkListBean.ListBean info = (ParkListBean.ListBean) marker.getExtraInfo().get("info");
            // Static fields, so these values outlive this fragment for whichever screen opens
            // next.
            Constans.PARK_ID = info.getPark_id();
            Constans.PARK_NAME = info.getPark_name();
            Constans.TICKET_URL = info.getTicket_url();
            Constans.PARK_PHONE = info.getPhone();
            // Only "1" opens MainActivity; any other value opens ParkInfoFragment with the park
            // id. A null value throws and falls into the catch below.
            if (info.getIs_business().equals("1")) {
                //进入主页
                UIHelper.ActivityGo(getActivity(), MainActivity.class);
            } else {
                //进入景区详情
                Bundle bundle = new Bundle();
                bundle.putString("park_id", Constans.PARK_ID);
                UIHelper.FragmentGo(getActivity(), ParkInfoFragment.class, bundle);
            }
            handled = true;
        }catch (NullPointerException e){

        }
        return handled;
    }

}
