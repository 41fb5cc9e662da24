/*
 * Shows a city bus map: it locates the user, centres the map there, and searches for bus stops
 * within 2000 m. Found stops fill a list under the map, and tapping one plans a walking route from
 * the user's position to that stop and draws it. State is shared through fields. latLng is set by
 * the location callback and later used as the route start. list holds the stops from the last
 * search and maps a tapped row to its location. mBaiduMap is the drawing target for markers and
 * routes. A toggle button shows or hides the stop list.
 */
package com.melbevan.slzl.android.map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.adapter.BusStationAdapter;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.map.util.DrivingRouteOverlay;
import com.melbevan.slzl.android.map.util.LocationUtil;
import com.melbevan.slzl.android.map.util.WalkingRouteOverlay;
import com.melbevan.slzl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市公交
 */
public class BusFragment extends BaseFragment implements OnGetPoiSearchResultListener {

    /**
     * Set in initViews from the TextureMapView; the location callback, the row clicks and the
     * route listener all draw on it.
     */
    private BaiduMap mBaiduMap;


    /**
     * 地图控件
     */
    public TextureMapView mMapView;
    /**
     * 周边检索
     */
    private PoiSearch mPoiSearch;


    @Override
    public int initCreateView() {
        return R.layout.map_navi_fragment;
    }

    BusStationAdapter adapter;
    ListView listView;


    /**
     * Assigned by the generated BusFragment$$ViewBinder when ButterKnife binds this fragment;
     * initViews attaches the toggle listener to it.
     */
    @Bind(R.id.btn_sh_station)
    TextView btnShow ;

    @Override
    public void initViews() {
        // The request for the user's position is started here; its callback centres the map and
        // starts the stop search.
        mListener.setTitle("城市公交");
        getMyLocation();
        mMapView = (TextureMapView) findView(R.id.navi_mapview);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // 初始化路线规划搜索模块
        routePlanSearch = RoutePlanSearch.newInstance();
        onGetRoutePlanResultListener = new MyRouteListener();
        routePlanSearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);

        listView = (ListView) findView(R.id.busstation_list);
        adapter = new BusStationAdapter(getActivity());
        listView.setAdapter(adapter);

        // The shared map_navi_fragment layout serves several modes; this screen shows the bus
        // block and hides the navigation block.
        findView(R.id.bus_llayout).setVisibility(View.VISIBLE);
        findView(R.id.navi_rlayout).setVisibility(View.GONE);
        btnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow starts false, so the first tap sets it true, changes the text to the
                // collapse label and makes the list visible; the next tap reverses all three.
                if (isShow){
                    isShow =false;
                    btnShow.setText("点击展开列表");
                    findView(R.id.busstation_list).setVisibility(View.GONE);
                }else {
                    isShow =true;
                    btnShow.setText("点击收起列表");
                    findView(R.id.busstation_list).setVisibility(View.VISIBLE);
                }
            }
        });

    }


    LatLng latLng;

    /**
     * 获取用户位置
     */
    private void getMyLocation() {
        new LocationUtil(activity).getLocation(new LocationUtil.LocationListener() {
            @Override
            public void beforeLocation() {

            }

            @Override
            public void onLocation(BDLocation location) {
                // Kept in a field because each later row click uses it as the walking route start.
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Zoom level 16 is applied with an animated camera move to the user's position.
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(latLng)
                        .zoom(16)
                        .build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                mBaiduMap.animateMapStatus(mMapStatusUpdate);

                BitmapDescriptor bitmap;
                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_marka);
                OverlayOptions option =new MarkerOptions()
                        .position(latLng)
                        .icon(bitmap);
                // Marks the user's position with the icon_marka drawable.
                mBaiduMap.addOverlay(option);

                // Only the first result page (0) is ever requested.
                nearbySearch(0, latLng);
            }
        });
    }

    /**
     * 进行周边搜索
     */
    private void nearbySearch(int pageNum, LatLng latLng) {
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.location(latLng);
        nearbySearchOption.keyword("公交站");
        // The radius is in metres, so stops up to 2 km away are returned, matched by the fixed
        // bus-stop keyword.
        nearbySearchOption.radius(2000);
        nearbySearchOption.pageNum(pageNum);
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    RoutePlanSearch routePlanSearch;
    OnGetRoutePlanResultListener onGetRoutePlanResultListener;
    PlanNode stNode, enNode;
    List<PoiInfo> list = new ArrayList<>();
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result or RESULT_NOT_FOUND shows a toast. Any other error code skips both
        // branches and leaves the list unchanged.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showShort("未找到结果");
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // The results are copied into list and passed to the adapter, so a row position picks
            // the matching PoiInfo from list.
            list.clear();
            list.addAll(poiResult.getAllPoi());
            adapter.setData(list);
            // The click listener is set again on each successful search, replacing the previous
            // one; it reads list and latLng when tapped.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clearing removes the user marker and any earlier route before the new
                    // walking route is requested.
                    mBaiduMap.clear();
                    stNode = PlanNode.withLocation(latLng);
                    enNode = PlanNode.withLocation(list.get(position).location);
                    routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                            .from(stNode).to(enNode));
                }
            });

        }
    }

    boolean isShow =false;
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }






    /**
     * Handles route-plan results. Only walking and driving results are drawn, each as an overlay
     * of the first route line, zoomed to fit.
     */
    private class MyRouteListener implements OnGetRoutePlanResultListener {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            // Any result that is not NO_ERROR, including a null one, shows the no-route toast and
            // returns here.
            if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showShort("未找到路线");
                return;
            }
            if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                // 起终点或途经点地址有歧义
                return;
            }
            if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                // Only the first of the returned route lines is drawn.
                WalkingRouteLine walkingRouteLine = walkingRouteResult.getRouteLines().get(0);
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
                overlay.setData(walkingRouteLine);
                overlay.addToMap();
                // Zooms the map so the whole route fits on screen.
                overlay.zoomToSpan();
            }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }


        // 驾车路线结果处理，创建DrivingRouteOverlay添加到地图中显示
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showShort("未找到路线");
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有歧义
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // The driving result is drawn the same way as the walking one, using its first
                // route line.
                DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                overlay.setData(drivingRouteLine);
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }


        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }


        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }


    }


}
