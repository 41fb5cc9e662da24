/*
 * Plots a driving route from the device's current position to a destination passed in the intent
 * bundle, and lets the user hand the trip to an external map app. initViews reads the destination,
 * starts location updates with the fragment itself as the listener, and prepares the route search
 * and the map. onReceiveLocation takes the first non-null fix, stops the location service, centers
 * the map and requests a driving route, whose result MyRouteListener draws. startLL and endLL are
 * shared with the popup built by showMapPop, which turns them into launch URIs.
 */
package com.melbevan.slzl.android.map;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.utils.AUtils;
import com.melbevan.slzl.utils.ToastUtils;
import com.sxh.baiduguide.utils.BaiduMapLocation;
import com.melbevan.slzl.android.map.util.DrivingRouteOverlay;

/**
 * 路线导航
 */
public class RoadLineFragment extends BaseFragment implements
		BDLocationListener, View.OnClickListener {
	/**
	 * Started in initViews with this fragment as the listener; it is closed after the first fix
	 * and again in onDestroy.
	 */
	BaiduMapLocation mapLocation;
	RoutePlanSearch routePlanSearch;
	PlanNode startNode;
	PlanNode endNode;
	/**
	 * Null until onReceiveLocation runs, which the first popup option checks before launching.
	 */
	LatLng startLL;
	/**
	 * Destination from the bundle keys lat and lng; both endNode and the popup URIs are built from
	 * it.
	 */
	LatLng endLL;
	BaiduMap baiduMap;
	TextureMapView textureMapView;
	int type = 0;
    PopupWindow mPopupWindow;
    OnGetRoutePlanResultListener onGetRoutePlanResultListener;
    /**
     * Builds a new bottom PopupWindow on every call, dims the activity while it is shown and
     * restores full opacity when it is dismissed.
     */
    private void showMapPop() {
        View popView = LayoutInflater.from(activity).inflate(
                R.layout.pop_map_choose, null);
        TextView bd = popView.findViewById(R.id.bd);
        TextView gd = popView.findViewById(R.id.gd);
        TextView cancel = popView.findViewById(R.id.cancel);
        bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AUtils.isInstallApp(activity, "com.baidu.BaiduMap")) {
                    // The fix may not have arrived yet, so the tap only shows a toast and leaves
                    // the popup open.
                    if (startLL == null) {
                        ToastUtils.showShort("定位中…");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setData(Uri
                            .parse("baidumap://map/direction?origin="
                                    + startLL.latitude
                                    + ","
                                    + startLL.longitude
                                    + "&destination="
                                    + endLL.latitude
                                    + ","
                                    + endLL.longitude + "&mode=driving"));
                    startActivity(intent);
                } else {

                    ToastUtils.showShort("请先安装百度地图");
                }
            }
        });
        gd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AUtils.isInstallApp(activity, "com.autonavi.minimap")) {
                    Intent intent = new Intent();
                    // Only the destination is embedded, so this option does not wait for a
                    // location fix.
                    intent.setData(Uri
                            .parse("androidamap://navi?sourceApplication=我的位置&lat="
                                    + endLL.latitude
                                    + "&lon="
                                    + endLL.longitude
                                    + "&dev=0"));
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("请先安装高德地图");
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPopupWindow is assigned further down before the popup is shown, so it is set by
                // the time cancel can be tapped.
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(this.activity);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Setting a background drawable along with focusable and outside-touchable lets taps
        // outside the window dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(popView);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.pop_bottom_anim);
        // The half-alpha dimming is undone by the dismiss listener below, which runs however the
        // window is closed.
        AUtils.setBackgroundAlpha(activity, 0.5f);
        mPopupWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                AUtils.setBackgroundAlpha(activity, 1f);
            }
        });
    }
	/**
	 * Receives location updates from BaiduMapLocation; null fixes are ignored and the service
	 * keeps running.
	 */
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation != null) {
			startLL = new LatLng(bdLocation.getLatitude(),
					bdLocation.getLongitude());
			startNode = PlanNode.withLocation(startLL);
			// Stops further updates so that only this first fix drives the search; otherwise every
			// update would start another driving search and add another overlay.
			mapLocation.closeService(this);
			// 起点
			MapStatus mMapStatus = new MapStatus.Builder().target(startLL)
					.zoom(15).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			baiduMap.animateMapStatus(mMapStatusUpdate);
			// The route search is issued only here, so no route appears until a location fix
			// arrives.
			routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(
					startNode).to(endNode));
		}
	}

	@Override
	public void onConnectHotSpotMessage(String s, int i) {

	}

	@Override
	public int initCreateView() {
		return R.layout.map_roadline;
	}

	@Override
	public void initViews() {
		mListener.setTitle("路线导航");
		// Without the bundle nothing below runs, and the location, search and map fields stay
		// null.
		Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			setText(R.id.navi_title, bundle.getString("address"));
			endLL = new LatLng(bundle.getDouble("lat"), bundle.getDouble("lng"));
			endNode = PlanNode.withLocation(endLL);
			// 定位
			mapLocation = new BaiduMapLocation();
			// Starts location updates; their callback, onReceiveLocation, starts the route search
			// once a fix arrives.
			mapLocation.starLocationService(activity, this);
			findView(R.id.btn_navi).setOnClickListener(this);
			// 规划
			routePlanSearch = RoutePlanSearch.newInstance();
			onGetRoutePlanResultListener = new MyRouteListener();
			routePlanSearch
					.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);
			// 地图
			textureMapView = (TextureMapView) findView(R.id.mapview_roadline);
			baiduMap = textureMapView.getMap();
		}
	}

	/**
	 * Single click handler for the fragment; btn_navi is the only id it reacts to.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navi:
			showMapPop();
			break;
		}
	}

	/**
	 * Releases the map view, stops location updates (possibly already stopped after the first fix)
	 * and releases the search.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		textureMapView.onDestroy();
		mapLocation.closeService(this);
		routePlanSearch.destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		textureMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		textureMapView.onPause();
	}

	/**
	 * 监听规划结果回调
	 * 
	 */
	private class MyRouteListener implements OnGetRoutePlanResultListener {
		// 步行
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
		}

		// 公共交通
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		// 跨城交通
		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
		}

		// 驾车
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

			// A null result, RESULT_NOT_FOUND, or no route lines shows a toast; any other outcome
			// with at least one line is drawn.
			if (result == null
					|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
					|| result.getRouteLines() == null
					|| result.getRouteLines().isEmpty()) {
				ToastUtils.showShort("暂无路线");
			} else {
				// Only the first route line is drawn, and the camera is fitted to its extent.
				DrivingRouteLine line = result.getRouteLines().get(0);
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
				overlay.setData(line);
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}

		// 室内
		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
		}

		// 骑行
		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {

		}
	}
}
