/*
 * Shows a route from a start point to a destination taken from the hosting activity's intent
 * bundle, and offers hand-off to external navigation apps. initViews reads the bundle, builds the
 * destination node and connects a RoutePlanSearch to MyRouteListener. For type "1" it waits for a
 * device location fix and runs a driving search; for any other type it takes the start from the
 * bundle and runs a walking search. MyRouteListener draws the first returned route line on the
 * map. The start node stNode is shared state: it is written by the location callback or by
 * initViews, and read by the popup handlers and by the driving result callback.
 */
package com.melbevan.slzl.android.map;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.location.BDLocation;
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
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.map.util.DrivingRouteOverlay;
import com.melbevan.slzl.android.map.util.LocationUtil;
import com.melbevan.slzl.android.map.util.WalkingRouteOverlay;
import com.melbevan.slzl.utils.AppUtils;
import com.melbevan.slzl.utils.PopWindowUtil;
import com.melbevan.slzl.utils.ToastUtils;

/**
 * 导航
 *
 */
public class NaviFragment extends BaseFragment {

	/**
	 * Layout resource for this fragment; initViews expects it to contain navi_mapview,
	 * navi_rlayout, navi_title and btn_navi.
	 */
	@Override
	public int initCreateView() {
		return R.layout.map_navi_fragment;
	}

	/**
	 * Created in initViews only when the bundle is present, and released in onDestroy.
	 */
	RoutePlanSearch routePlanSearch;
	/**
	 * Route origin; when type is "1" it stays null until a location fix arrives, which the first
	 * popup item checks before building its URI.
	 */
	PlanNode stNode;
	PlanNode enNode;
	BaiduMap baiduMap;
	TextureMapView mapView;
	/**
	 * Mode string from the bundle key navi_type; "1" selects device location with a driving
	 * search, and anything else selects a bundle-supplied origin with a walking search. The popup
	 * launch handlers act only when it is "1".
	 */
	String type;
	String addr;
	String title;
	OnGetRoutePlanResultListener onGetRoutePlanResultListener;

	@Override
	public void initViews() {
		// Everything except the button listener depends on the "bundle" extra; without it no map,
		// search or nodes are set up.
		if (getActivity().getIntent().getBundleExtra("bundle") != null) {
			type = getActivity().getIntent().getBundleExtra("bundle")
					.getString("navi_type");
			addr = getActivity().getIntent().getBundleExtra("bundle")
					.getString("navi_addr");
			title = getActivity().getIntent().getBundleExtra("bundle")
					.getString("navi_title");
			setText(R.id.navi_title, addr);
			// The title comes from navi_title, while the text view above shows navi_addr.
			mListener.setTitle(title);
			// 终点
			enNode = PlanNode
					.withLocation(new LatLng(getActivity().getIntent()
							.getBundleExtra("bundle").getDouble("lat"),
							getActivity().getIntent().getBundleExtra("bundle")
									.getDouble("lng")));
			// 规划初始化
			routePlanSearch = RoutePlanSearch.newInstance();
			onGetRoutePlanResultListener = new MyRouteListener();
			routePlanSearch
					.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);
			mapView = (TextureMapView) findView(R.id.navi_mapview);
			baiduMap = mapView.getMap();
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			if (type.equals("1")) {
				// The route search needs the device position, so the driving request is issued
				// from inside the location callback.
				new LocationUtil(activity).getLocation(
						new LocationUtil.LocationListener() {

							@Override
							public void onLocation(BDLocation location) {
								LatLng ll = new LatLng(location.getLatitude(),
										location.getLongitude());
								MapStatus mMapStatus = new MapStatus.Builder()
										.target(ll).zoom(15).build();
								MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
										.newMapStatus(mMapStatus);
								baiduMap.animateMapStatus(mMapStatusUpdate);
								// stNode is assigned before the search so that the driving result
								// callback and the first popup item can read it.
								stNode = PlanNode.withLocation(new LatLng(
										location.getLatitude(), location
												.getLongitude()));
								routePlanSearch
										.drivingSearch(new DrivingRoutePlanOption()
												.from(stNode).to(enNode));
							}

							@Override
							public void beforeLocation() {

							}
						});
			} else {
				// In the non-"1" mode the navi_rlayout view is hidden and the origin comes from
				// the bundle keys slat and slng.
				findView(R.id.navi_rlayout).setVisibility(View.GONE);
				stNode = PlanNode.withLocation(new LatLng(getActivity()
						.getIntent().getBundleExtra("bundle")
						.getDouble("slat"), getActivity().getIntent()
						.getBundleExtra("bundle").getDouble("slng")));
				routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(
						stNode).to(enNode));
			}
		}

		// Each tap inflates a fresh popup view and binds its three items; every item handler first
		// closes the shared popup.
		findView(R.id.btn_navi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.pop_navi, null);
				view.findViewById(R.id.item1).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PopWindowUtil.getInstance().dissmiss();
								// Launches only if the map app package is installed, otherwise
								// shows a toast; for types other than "1" the tap only closes the
								// popup.
								if (AppUtils.isInstallApp("com.baidu.BaiduMap")) {
									switch (type) {
									case "1":
										// The location may not have arrived yet, so a toast is
										// shown instead of building a URI from a null origin.
										if (stNode == null) {
											ToastUtils.showShort("定位中…");
											break;
										}
										Intent intent = new Intent();
										intent.setData(Uri
												.parse("baidumap://map/direction?origin="
														+ stNode.getLocation().latitude
														+ ","
														+ stNode.getLocation().longitude
														+ "&destination="
														+ enNode.getLocation().latitude
														+ ","
														+ enNode.getLocation().longitude
														+ "&mode=driving"));
										startActivity(intent);
										break;
									}
								} else {
									ToastUtils.showShort("未安装百度地图");
								}
							}
						});
				view.findViewById(R.id.item2).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PopWindowUtil.getInstance().dissmiss();
								if (AppUtils.isInstallApp("com.autonavi.minimap")) {
									switch (type) {
									case "1":
										Intent intent = new Intent();
										// Only the destination goes into this URI, so no check on
										// stNode is needed here.
										intent.setData(Uri
												.parse("androidamap://navi?sourceApplication=我的位置&lat="
														+ enNode.getLocation().latitude
														+ "&lon="
														+ enNode.getLocation().longitude
														+ "&dev=0"));
										startActivity(intent);
										break;
									}
								} else {
									ToastUtils.showShort("未安装高德地图");
								}
							}
						});
				view.findViewById(R.id.item3).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								PopWindowUtil.getInstance().dissmiss();
							}
						});
				// The popup is made full width and shown at the bottom, anchored to the tapped
				// button.
				PopWindowUtil.getInstance().makeFullWidthPop(getActivity(),
						view).showBottom(getActivity(), v);
			}
		});
	}

	/**
	 * 监听规划结果回调
	 */
	private class MyRouteListener implements OnGetRoutePlanResultListener {

		// 步行
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

			// A null result or any error code other than NO_ERROR ends in a toast; only NO_ERROR
			// reaches the drawing branch.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtils.showShort("未找到路线");
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

				} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					// Only the first returned line is drawn; the overlay adds it to the map and
					// then fits the camera to its extent.
					WalkingRouteLine line = result.getRouteLines().get(0);
					WalkingRouteOverlay overlay = new WalkingRouteOverlay(
							baiduMap);
					overlay.setData(line);
					overlay.addToMap();
					overlay.zoomToSpan();
				}
			}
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
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				ToastUtils.showShort("未找到路线");
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					// Same single-line drawing as the walking case.
					DrivingRouteLine line = result.getRouteLines().get(0);
					DrivingRouteOverlay overlay = new DrivingRouteOverlay(
							baiduMap);
					overlay.setData(line);
					overlay.addToMap();
					overlay.zoomToSpan();
					// 起点
					LatLng ll = new LatLng(stNode.getLocation().latitude,
							stNode.getLocation().longitude);
					// This zoom-19 animation is requested after zoomToSpan, so the camera ends
					// centered closely on the origin rather than showing the whole route. stNode
					// is non-null here because the driving search is only started after it is
					// assigned.
					MapStatus mMapStatus = new MapStatus.Builder().target(ll)
							.zoom(19).build();
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(mMapStatus);
					baiduMap.animateMapStatus(mMapStatusUpdate);
				}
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

	/**
	 * Destroys the map view before releasing the search object; both are created only when
	 * initViews found the bundle.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		routePlanSearch.destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
}
