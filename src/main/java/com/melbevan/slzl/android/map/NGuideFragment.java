/*
 * Runs a scenic-area guide map screen. It fetches one guide payload of attractions and shops,
 * draws category markers on the map, and handles marker taps: an audio player panel for scenic
 * spots, dialogs for other facilities, and dialogs for shops that open detail and route screens.
 * The first attraction pass fills jdList and the parallel mp3List, then binds PlayerServices with
 * that audio list; services stays null until the binding connects, and the player code calls it
 * directly. Playback progress and track changes come back as "dl" broadcasts to PlayerReceiver.
 * When MyApplication.isplay is 1, a Timer drives handler, which locates the user and opens the
 * nearest attraction within the payload's refresh distance.
 */
package com.melbevan.slzl.android.map;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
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
import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewAdapter;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.GuideBean;
import com.melbevan.slzl.android.entity.GuideTypeBean;
import com.melbevan.slzl.android.fragment.shop.FoodDetailsFragment;
import com.melbevan.slzl.android.fragment.shop.HotelDetailFragment1;
import com.melbevan.slzl.android.fragment.shop.SpecialtyDetailFragment;
import com.melbevan.slzl.android.map.audio.PlayerServices;
import com.melbevan.slzl.android.map.util.LocationUtil;
import com.melbevan.slzl.android.map.util.WalkingRouteOverlay;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.AUtils;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;
import com.melbevan.utils.StringUtil;
import com.sxh.baiduguide.utils.BaiduMapLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the location listener (onReceiveLocation), as the map's marker click listener and
 * as the click handler for the layout's buttons.
 */
public class NGuideFragment extends BaseFragment implements BDLocationListener, BaiduMap.OnMarkerClickListener, View.OnClickListener {
    boolean isLocation = false;
    boolean isFirst = true;
    BaiduMapLocation mapLocation;
    TextureMapView textureMapView;
    BaiduMap baiduMap;
    LatLng myLatlng;
    PlanNode startNode;
    PlanNode endNode;
    RoutePlanSearch routePlanSearch;
    OnGetRoutePlanResultListener onGetRoutePlanResultListener;
    WalkingRouteOverlay overlay;
    /**
     * Guide payload with attractions, shops, refresh_time and refresh_distance; null until
     * loadGuideData succeeds.
     */
    GuideBean bean;

    /**
     * Each label shows the chosen attraction's title, and its tag holds that attraction's LatLng
     * for the route search.
     */
    TextView sp_start, sp_end;

    MyServiceConnection conn;
    /**
     * Maps an attraction ptype code to its display name, for the More popup labels and facility
     * dialog titles.
     */
    static Map<String, String> attrMap = new HashMap<>();
    /**
     * Static, so it is shared by every instance; setMoreMap fills it, and showGuideTypePop reads
     * it for any type other than 0.
     */
    static List<GuideTypeBean> moreList = new ArrayList<>();

    static {
        //更多列表添加
        attrMap.put("1", "景点");
        attrMap.put("3", "卫生间");
        attrMap.put("5", "医务室");
        attrMap.put("6", "出入口");
        attrMap.put("7", "休息区");
        attrMap.put("8", "停车场");
        attrMap.put("9", "售票处");
        attrMap.put("10", "游船登陆点");
        attrMap.put("11", "电瓶车租凭点");
        attrMap.put("13", "游览车站");
        attrMap.put("14", "警卫处");
        attrMap.put("15", "游客服务中心");
    }

    /**
     * Requests the payload with no parameters. On success it stores the payload and draws
     * scenic-spot markers; on failure bean is left as it was, so later category taps show the
     * no-data toast.
     */
    public void loadGuideData() {
        Map<String, Object> map = new HashMap<>();
        APPRestClient.post("phone_guide/queryAttractions", map, new APPRequestCallBack4Obj<GuideBean>(GuideBean.class) {

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onResponse(BaseBean<GuideBean> result) {
                bean = result.getReturn_data();
                addAttractionsMarker("1");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Redraws the map with the attractions whose ptype equals type, centring at zoom 15 on the
     * first one that has coordinates. jdList and mp3List are refilled from the ptype "1" entries
     * whatever type is. Marker taps reach onMarkerClick through the bundle set below.
     */
    public void addAttractionsMarker(String type) {
        // Missing or empty data clears the map and returns before the service binding, so services
        // stays null in that case.
        if (bean == null || bean.getAttractions() == null || bean.getAttractions().isEmpty()) {
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
            baiduMap.clear();
            return;
        }
        baiduMap.clear();
        boolean first = true;
        GuideBean.AttractionsBean attractionsBean = null;
        List<GuideBean.AttractionsBean> attractionsBeanList = bean.getAttractions();
        // Cleared before refilling so that repeated calls do not grow the lists; mp3List index i
        // is the audio of jdList index i.
        jdList.clear();
        mp3List.clear();
        for (int i = 0; i < attractionsBeanList.size(); i++) {
            if (attractionsBeanList.get(i).getPtype().equals("1")) {
                jdList.add(attractionsBeanList.get(i));
                mp3List.add(attractionsBeanList.get(i).getAudio());
            }
        }
        // The audio list is handed to the player service in the bind intent, on the first call
        // only: later calls list the same attractions. services stays null until
        // onServiceConnected runs, and every services call in this class depends on it.
        if (conn == null) {
            try {
                Intent intent = new Intent();
                intent.putExtra("jd_data", mp3List);
                intent.setClass(getActivity(), PlayerServices.class);
                conn = new MyServiceConnection();
                getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
            }
        }
        for (int i = 0; i < attractionsBeanList.size(); i++) {
            if (attractionsBeanList.get(i).getPtype().equals(type)) {
                attractionsBean = attractionsBeanList.get(i);
            } else {

                continue;
            }
            // Both coordinates exactly 0 mean the entry has no position: it gets no marker, and it
            // cannot become the centring point.
            if (attractionsBean.getLatitude() == 0 && attractionsBean.getLongitude() == 0) {

                continue;
            }
            LatLng point = new LatLng(attractionsBean.getLatitude(), attractionsBean.getLongitude());
            // Only the first placed marker moves the camera; first also records whether any marker
            // was placed, for the toast at the end.
            if (first) {
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(point)
                        .zoom(15f)
                        .build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                baiduMap.setMapStatus(mMapStatusUpdate);
                first = false;
            }
            View vMarker = LayoutInflater.from(activity).inflate(R.layout.layout_guide_marker, textureMapView, false);
            ImageView icon = vMarker.findViewById(R.id.guide_marker_icon);

            // Ptype codes outside this switch keep the icon from the marker layout.
            switch (attractionsBean.getPtype()) {
                case "1":
                    icon.setImageResource(R.mipmap.marker_jingdian);
                    break;
                case "3":
                    icon.setImageResource(R.mipmap.guide_marker3);
                    break;
                case "5":
                    icon.setImageResource(R.mipmap.guide_marker5);
                    break;
                case "6":
                    icon.setImageResource(R.mipmap.guide_marker6);
                    break;
                case "7":
                    icon.setImageResource(R.mipmap.guide_marker7);
                    break;
                case "8":
                    icon.setImageResource(R.mipmap.guide_marker8);
                    break;
                case "9":
                    icon.setImageResource(R.mipmap.guide_marker9);
                    break;
                case "10":
                    icon.setImageResource(R.mipmap.guide_marker10);
                    break;
                case "11":
                    icon.setImageResource(R.mipmap.guide_marker11);
                    break;
                case "13":
                    icon.setImageResource(R.mipmap.guide_marker13);
                    break;
                case "14":
                    icon.setImageResource(R.mipmap.guide_marker14);
                    break;
                case "15":
                    icon.setImageResource(R.mipmap.guide_marker15);
                    break;
            }
            TextView name = vMarker.findViewById(R.id.guide_marker_title);
            name.setText(attractionsBean.getTitle());

            // The descriptor is built from the filled-in view, so the icon and title are set
            // before this call.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(vMarker);

            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmapDescriptor);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            // Position in jdList that the player uses. For example, ptypes [1, 3, 1] give the two
            // scenic spots indexes 0 and 1, and the toilet gets -1 because jdList holds ptype "1"
            // only.
            int index = jdList.indexOf(attractionsBean);
            Bundle bundle = new Bundle();
            // The element at i is attractionsBean itself, since the loop only reaches here after
            // taking it at i.
            bundle.putSerializable("info", bean.getAttractions().get(i));
            bundle.putInt("type", 0);
            bundle.putInt("index", index);
            marker.setExtraInfo(bundle);
        }
        // Auto-guide mode. After a 1 s delay the timer fires every refresh_time seconds; for
        // example, refresh_time 10 gives a tick every 10000 ms. Each tick posts to handler, which
        // checks the distance to each attraction. The try covers Timer.schedule throwing
        // IllegalStateException once onDestroy has cancelled the timer.
        if (MyApplication.isplay == 1) {
            try {
                timer.schedule(new RequestTimerTask(), 1 * 1000, bean.getRefresh_time() * 1000);
            } catch (Exception e) {
            }
        }

        // Still true means no attraction of this type had coordinates, so the map is left empty.
        if (first) {
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Redraws the map with the shops whose category_code contains type, centring at zoom 15 on the
     * first one that has coordinates. The empty-data and no-match cases show the same toast as the
     * attraction version.
     */
    public void addShopMarker(String type) {
        if (bean == null || bean.getShops() == null || bean.getShops().isEmpty()) {
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
            baiduMap.clear();
            return;
        }
        baiduMap.clear();
        boolean first = true;
        GuideBean.ShopsBean shopsBean = null;
        List<GuideBean.ShopsBean> shopsBeanList = bean.getShops();
        for (int i = 0; i < shopsBeanList.size(); i++) {
            // This is a substring test: type "1" matches codes "1" and "12" alike, so one shop can
            // show under several categories.
            if (shopsBeanList.get(i).getCategory_code().contains(type)) {
                shopsBean = shopsBeanList.get(i);
            } else {
                continue;
            }
            if (shopsBean.getLat() == 0 && shopsBean.getLng() == 0) {
                continue;
            }
            LatLng point = new LatLng(shopsBean.getLat(), shopsBean.getLng());
            if (first) {
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(point)
                        .zoom(15f)
                        .build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                baiduMap.setMapStatus(mMapStatusUpdate);
                first = false;
            }
            View vMarker = LayoutInflater.from(activity).inflate(R.layout.layout_guide_marker, textureMapView, false);
            ImageView icon = vMarker.findViewById(R.id.guide_marker_icon);
            // The icon follows the requested type rather than the shop's full code.
            if (shopsBean.getCategory_code().contains(type)) {
                if ("3".equals(type)) {
                    icon.setImageResource(R.mipmap.guide_marker2_3);
                } else if ("2".equals(type)) {
                    icon.setImageResource(R.mipmap.guide_marker2_2);
                } else if ("1".equals(type)) {
                    icon.setImageResource(R.mipmap.guide_marker2_1);
                }
            }
            TextView name = vMarker.findViewById(R.id.guide_marker_title);
            name.setText(shopsBean.getName());
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(vMarker);
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmapDescriptor);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", bean.getShops().get(i));
            // Type 1 sends taps to the shop branch of onMarkerClick; no index is stored because
            // shops are not in the player list.
            bundle.putInt("type", 1);
            marker.setExtraInfo(bundle);
        }

        if (first) {
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a category list just above anchorView. Type 0 lists the three shop categories and
     * feeds addShopMarker; any other type lists moreList and feeds addAttractionsMarker. Each pick
     * redraws the map and closes the popup.
     */
    public void showGuideTypePop(View anchorView, int type) {
        final List<GuideTypeBean> typeList = new ArrayList<>();
        if (type == 0) {
            typeList.add(new GuideTypeBean("餐饮", "1"));
            typeList.add(new GuideTypeBean("住宿", "2"));
            typeList.add(new GuideTypeBean("特产", "3"));
        } else {
            typeList.addAll(moreList);
        }
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_guidetype, null);
        final PopupWindow mPopupWindow = new PopupWindow(activity);
        RecyclerView recyclerView = contentView.findViewById(R.id.list_sy);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new BaseRecyclerViewAdapter(activity, typeList, R.layout.item_guide_pop) {
            @Override
            protected void bindData(BaseViewHolder holder, Object data, final int position) {
                holder.setText(R.id.text1, typeList.get(position).getGuideTypeName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (type == 0) {
                            addShopMarker(typeList.get(position).getGuideTypeNo());
                        } else {
                            addAttractionsMarker(typeList.get(position).getGuideTypeNo());
                        }
                        mPopupWindow.dismiss();
                    }
                });
            }
        });

        // The popup is as wide as the button it opens from.
        mPopupWindow.setWidth(anchorView.getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setTouchable(true); // 设置popupwindow可点击
        mPopupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        int[] aLoc = new int[2];
        anchorView.getLocationOnScreen(aLoc);
        // 显示在锚点视图上方
        mPopupWindow.getContentView().measure(0, 0);
        int popHeight = mPopupWindow.getContentView().getMeasuredHeight();
        // Example: an anchor top at y 1500 and a 300 px list give pY 1200, and the popup is drawn
        // at 1170, 30 px higher.
        int pY = aLoc[1] - popHeight;
        mPopupWindow.showAtLocation(contentView,
                Gravity.NO_GRAVITY, aLoc[0], pY - 30);
    }

    /**
     * Lets the user choose a route start (isStart true) or end (false) from all attractions. The
     * chosen LatLng is stored as the TextView's tag, and sp_search reads it from there.
     */
    public void showAttrListPop(final boolean isStart) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_sp_list, null);
        PopupWindow mPopupWindow = new PopupWindow(activity);
        RecyclerView recyclerView = contentView.findViewById(R.id.sp_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Rows cover every attraction of any ptype, including ones without coordinates that have
        // no marker.
        recyclerView.setAdapter(new BaseRecyclerViewAdapter(activity, bean.getAttractions(), R.layout.item_comptype) {
            @Override
            protected void bindData(BaseViewHolder holder, Object data, final int position) {
                holder.setText(R.id.text1, bean.getAttractions().get(position).getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isStart) {
                            sp_start.setText(bean.getAttractions().get(position).getTitle());
                            // The tag is what the sp_search branch of onClick reads; the title
                            // text is only for display.
                            LatLng p1 = new LatLng(bean.getAttractions().get(position).getLatitude(), bean.getAttractions().get(position).getLongitude());
                            sp_start.setTag(p1);
                            mPopupWindow.dismiss();
                        } else {
                            sp_end.setText(bean.getAttractions().get(position).getTitle());
                            LatLng p1 = new LatLng(bean.getAttractions().get(position).getLatitude(), bean.getAttractions().get(position).getLongitude());
                            sp_end.setTag(p1);
                            mPopupWindow.dismiss();
                        }
                    }
                });
            }
        });

        // 60% of the screen height, for example 1152 px on a 1920 px screen; the cast drops any
        // fraction.
        mPopupWindow.setHeight((int) (AUtils.getScreenHeight(activity) * 0.6));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true); // 设置popupwindow可点击
        mPopupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
        // Restores full window alpha, undoing the 0.5 dimming applied just before the popup is
        // shown.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AUtils.setBackgroundAlpha(activity, 1);
            }
        });
        //设置出现动画
        mPopupWindow.setAnimationStyle(R.style.pop_bottom_anim);
        //设置背景半透明
        AUtils.setBackgroundAlpha(activity, 0.5f);
        mPopupWindow.showAtLocation(contentView,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Each fix stops the location service, so one fix arrives per start, and btn_loc starts it
     * again. The fix sets the map's own-location point and pans there without changing zoom.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            mapLocation.closeService(this);
            MyLocationData.Builder builder = new MyLocationData.Builder();
            builder.latitude(bdLocation.getLatitude());
            builder.longitude(bdLocation.getLongitude());
            MyLocationData data = builder.build();
            baiduMap.setMyLocationData(data);
            myLatlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            setMapLocation(myLatlng);
        }
    }

    /**
     * Releases the map view, timer, location service, route search, broadcast receiver and service
     * binding that this screen set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        textureMapView.onDestroy();
        timer.cancel();
        mapLocation.closeService(this);
        routePlanSearch.destroy();
        activity.unregisterReceiver(receiver);
        // Turns auto-guide off for the next time the screen opens.
        MyApplication.isplay = 0;
        // A failed unbind, for example when the service was never bound, is ignored so that
        // destruction can finish.
        try {
            getActivity().unbindService(conn);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        textureMapView.onResume();
        // The auto-guide runs again after a pause, once the attractions are loaded.
        if (MyApplication.isplay == 1 && bean != null) {
            timer.schedule(new RequestTimerTask(), 1 * 1000, bean.getRefresh_time() * 1000);
        }
    }

    /**
     * Pauses the map view and stops auto-guide ticks until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        textureMapView.onPause();
        timer.cancel();
        // A cancelled Timer accepts no new tasks, so a fresh one is made for onResume and
        // addAttractionsMarker to schedule on.
        timer = new Timer();
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    /**
     * Animates the map one zoom level in or out.
     */
    public void updateMapZoom(boolean zoomIn) {
        if (zoomIn) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        } else {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    /**
     * Pans to ll at the current zoom; called after each location fix.
     */
    public void setMapLocation(LatLng ll) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
    }

    /**
     * Rebuilds the static moreList from category codes, keeping their order and dropping codes
     * that attrMap lacks. For example, ["3", "99", "8"] yields the toilet and parking-lot entries.
     */
    public static void setMoreMap(List<String> list) {
        moreList.clear();
        // An empty list leaves moreList empty, so the More popup then has no rows.
        if (list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            if (attrMap.containsKey(list.get(i))) {
                moreList.add(new GuideTypeBean(attrMap.get(list.get(i)), list.get(i)));
            }
        }
    }

    /**
     * Reads the bundle attached when the marker was made: type 0 is an attraction and type 1 is a
     * shop.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int type = marker.getExtraInfo().getInt("type");
        if (type == 0) {
            final GuideBean.AttractionsBean attrBean = (GuideBean.AttractionsBean) marker.getExtraInfo().get("info");
            if (attrBean != null) {
                // A scenic spot opens the player panel at its jdList index. Any other attraction
                // type opens a dialog titled with its attrMap name, whose button opens the route
                // screen.
                if ("1".equals(attrBean.getPtype())) {
                    currentPosition = marker.getExtraInfo().getInt("index");
                    showPlayerLayout(attrBean, false);
                } else {
                    GuideDialogUtils.showAttrDialog(activity, attrMap.get(attrBean.getPtype()), attrBean, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("address", attrBean.getTitle());
                            bundle.putDouble("lat", attrBean.getLatitude());
                            bundle.putDouble("lng", attrBean.getLongitude());
                            UIHelper.FragmentGo(activity, RoadLineFragment.class, bundle);
                        }
                    });
                }
            }
        } else {
            final GuideBean.ShopsBean shopsBean = (GuideBean.ShopsBean) marker.getExtraInfo().get("info");
            if (shopsBean != null) {
                GuideDialogUtils.showShopDialog(activity, shopsBean, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("shop_id", String.valueOf(shopsBean.getShop_id()));
                                // This is an exact match, unlike the substring match in
                                // addShopMarker, so a code such as "12" shows the dialog but its
                                // detail button opens nothing.
                                if (shopsBean.getCategory_code().equals("1")) {
                                    UIHelper.FragmentGo(activity, FoodDetailsFragment.class, bundle);
                                } else if (shopsBean.getCategory_code().equals("2")) {
                                    UIHelper.FragmentGo(activity, HotelDetailFragment1.class, bundle);
                                } else if (shopsBean.getCategory_code().equals("3")) {
                                    UIHelper.FragmentGo(activity, SpecialtyDetailFragment.class, bundle);
                                }
                            }
                        }
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("address", shopsBean.getAddr());
                                bundle.putDouble("lat", shopsBean.getLat());
                                bundle.putDouble("lng", shopsBean.getLng());
                                UIHelper.FragmentGo(activity, RoadLineFragment.class, bundle);
                            }
                        });
            }
        }
        return false;
    }

    @Override
    public int initCreateView() {
        return R.layout.map_guide;
    }

    @Override
    public void initViews() {
        mListener.setTitle("景区导览");
        loadGuideData();
        mapLocation = new BaiduMapLocation();
        mapLocation.starLocationService(activity, this);
        sp_start = (TextView) findView(R.id.sp_start);
        sp_end = (TextView) findView(R.id.sp_end);
        // Player progress and track updates arrive as broadcasts with action "dl".
        receiver = new PlayerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dl");
        activity.registerReceiver(receiver, filter);
        textureMapView = (TextureMapView) findView(R.id.mapview_guide);
        baiduMap = textureMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        textureMapView.showZoomControls(false);
        // An empty overlay exists from the start so that the first route search can call
        // removeFromMap.
        overlay = new WalkingRouteOverlay(baiduMap);
        findView(R.id.btn_park).setOnClickListener(this);
        findView(R.id.btn_shop).setOnClickListener(this);
        findView(R.id.btn_toilet).setOnClickListener(this);
        findView(R.id.btn_more).setOnClickListener(this);
        findView(R.id.btn_zoom_in).setOnClickListener(this);
        findView(R.id.btn_zoom_out).setOnClickListener(this);
        findView(R.id.btn_loc).setOnClickListener(this);
        findView(R.id.sp_start).setOnClickListener(this);
        findView(R.id.sp_end).setOnClickListener(this);
        findView(R.id.sp_search).setOnClickListener(this);
        findView(R.id.guide_player_btn_content).setOnClickListener(this);
        findView(R.id.text_btn_close).setOnClickListener(this);
        findView(R.id.btn_player_close).setOnClickListener(this);
        chk_player_mode = (CheckBox) findView(R.id.chk_player_mode);
        baiduMap.removeMarkerClickListener(this);
        baiduMap.setOnMarkerClickListener(this);//设置marker监听
        routePlanSearch = RoutePlanSearch.newInstance();
        // Walking results are delivered to MyRouteListener.
        onGetRoutePlanResultListener = new MyRouteListener();
        routePlanSearch.setOnGetRoutePlanResultListener(onGetRoutePlanResultListener);

    }

    /**
     * Bound player service. It is null until MyServiceConnection connects, which can happen only
     * after attractions have loaded.
     */
    PlayerServices services = null;
    /**
     * Its indexes are the ones used by currentPosition, the marker bundles and the service's
     * "update" broadcasts.
     */
    List<GuideBean.AttractionsBean> jdList = new ArrayList<>();
    ArrayList<String> mp3List = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_loc:
                // Restarts location, which onReceiveLocation stops after each fix.
                mapLocation.starLocationService(activity, this);
                break;
            case R.id.btn_more:
                showGuideTypePop(findView(R.id.btn_more), 1);
                break;
            case R.id.btn_park:
                // Scenic spots are ptype "1"; btn_toilet below shows ptype "3".
                addAttractionsMarker("1");
                break;
            case R.id.btn_shop:
                showGuideTypePop(findView(R.id.btn_shop), 0);
                break;
            case R.id.btn_toilet:
                addAttractionsMarker("3");
                break;
            case R.id.btn_zoom_in:
                updateMapZoom(true);
                break;
            case R.id.btn_zoom_out:
                updateMapZoom(false);
                break;
            case R.id.sp_start:
                showAttrListPop(true);
                break;
            case R.id.sp_end:
                showAttrListPop(false);
                break;
            case R.id.sp_search:
                // The old route is removed before the inputs are checked, so a search with an
                // endpoint missing still clears it.
                overlay.removeFromMap();
                if (sp_end.getText().toString().isEmpty() || sp_start.getText().toString().isEmpty())
                    return;
                // The tags are the LatLngs stored by showAttrListPop, which sets each tag together
                // with its label text.
                LatLng startLL = (LatLng) sp_start.getTag();
                startNode = PlanNode.withLocation(startLL);
                endNode = PlanNode.withLocation((LatLng) sp_end.getTag());

                MapStatus mapStatus = new MapStatus.Builder().target(startLL).zoom(15).build();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                baiduMap.animateMapStatus(mapStatusUpdate);
                // Asynchronous: the result arrives in MyRouteListener.onGetWalkingRouteResult.
                routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
                break;
            case R.id.player_next:
                // Stays within jdList: next does nothing at the last entry, and previous does
                // nothing at index 0 or below.
                if (currentPosition + 1 < jdList.size()) {
                    currentPosition = currentPosition + 1;
                    update(currentPosition);
                    updatePlay(currentPosition);
                }
                break;
            case R.id.player_previous:
                if (currentPosition - 1 >= 0) {
                    currentPosition = currentPosition - 1;
                    update(currentPosition);
                    updatePlay(currentPosition);
                }
                break;
            case R.id.player_list:
                // initPop builds a new popup each time, highlighting currentPosition, and assigns
                // the mPopupWindow and contentView shown here.
                initPop(currentPosition);
                mPopupWindow.showAtLocation(contentView,
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.guide_player_btn_content:
                // Shows the full description panel; text_btn_close hides it, and btn_player_close
                // hides it together with the player.
                findView(R.id.layout_guide_text).setVisibility(View.VISIBLE);
                break;
            case R.id.text_btn_close:
                findView(R.id.layout_guide_text).setVisibility(View.GONE);
                break;
            case R.id.btn_player_close:
                findView(R.id.layout_guide_text).setVisibility(View.GONE);
                findView(R.id.layout_player).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stays at -1 until a scenic-spot marker, a list row or the proximity check picks an entry; it
     * indexes jdList.
     */
    private int currentPosition = -1;
    CheckBox chk_play;
    CheckBox chk_player_mode;
    TextView currentTime;
    TextView totalTime;
    SeekBar seekBar;

    /**
     * Popup for the player list, rebuilt by initPop; the other two popups in this class use locals
     * of the same name.
     */
    PopupWindow mPopupWindow;
    View contentView;

    /**
     * Switches the player to jdList[position], which must be in range, and resets progress to
     * zero. An entry without audio unticks and locks the play box; otherwise the current track
     * stops and the new one starts. This needs the fields from showPlayerLayout and a bound
     * service.
     */
    public void updatePlay(int position) {
        seekBar.setProgress(0);
        currentTime.setText("00:00");
        totalTime.setText("00:00");
        if (StringUtil.isEmpty(jdList.get(position).getAudio())) {
            chk_play.setChecked(false);
            ToastUtils.showShort("暂无音频");
            chk_play.setClickable(false);
        } else {
            chk_play.setClickable(true);
            services.stopPlay();
            // Ticking an unticked box fires the listener from showPlayerLayout, which starts or
            // resumes playback. An already ticked box fires no event, so play is started directly.
            if (!chk_play.isChecked()) {
                chk_play.setChecked(true);
            } else {
                services.startPlay(position);
            }
            // The mode box state is pushed to the service after each track change.
            if (chk_player_mode.isChecked()) {
                services.changeMode(true);
            } else {
                services.changeMode(false);
            }
        }
    }

    private void initPop(final int position) {
        // Captured once, so the highlighted row is the entry that was current when the popup was
        // built.
        final int cposition = position;
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_player, null);
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.jd_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new BaseRecyclerViewAdapter<GuideBean.AttractionsBean>(getActivity(), jdList, R.layout.item_pop_player) {
            @Override
            protected void bindData(BaseViewHolder holder, GuideBean.AttractionsBean data, final int position) {
                // The current row gets a green title and the marker view; the others get white and
                // no marker. Both branches set both values because rows are reused.
                if (cposition == position) {
                    holder.setTextColor(R.id.item_player_title, 0xff00ff00);
                    holder.itemView.findViewById(R.id.item_cur).setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.item_player_title, 0xffffffff);
                    holder.itemView.findViewById(R.id.item_cur).setVisibility(View.GONE);
                }
                holder.setText(R.id.item_player_title, data.getTitle());
                holder.setURLImageResource(getActivity(), R.id.item_player_img, data.getAlbum1());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a row switches the panel and the audio to that entry, then
                        // closes the list.
                        currentPosition = position;
                        update(currentPosition);
                        updatePlay(currentPosition);
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
        recyclerView.getAdapter().notifyDataSetChanged();

        mPopupWindow = new PopupWindow(getActivity());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setContentView(contentView);
        // Focusable, so the list takes input while open; btn_close or a tap outside closes it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true); // 设置popupwindow可点击
        mPopupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
    }

    PlayerReceiver receiver;

    /**
     * An "update" extra holds the attraction the service moved on to, which is then shown.
     * Otherwise the intent carries progress and max, which are formatted as mm:ss.
     */
    class PlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.hasExtra("update")) {
                // Both branches switch to the UI thread before touching views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentPosition = intent.getIntExtra("update", 0);
                        update(currentPosition);
                    }
                });
            } else {
                final int progress = intent.getIntExtra("progress", 0);
                final int max = intent.getIntExtra("max", 0);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // seekBar and the time labels are null until showPlayerLayout first runs,
                        // and the try keeps early progress broadcasts from failing.
                        try {
                            seekBar.setMax(max);
                            seekBar.setProgress(progress);
                            // formatTime reads both values as milliseconds; for example, progress
                            // 65000 shows 01:05.
                            currentTime.setText(formatTime(progress));
                            totalTime.setText(formatTime(max));
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Refreshes the cover, title, scrollable description and navigate button for jdList[position]
     * without touching playback. The button opens the route screen with the entry's address and
     * coordinates.
     */
    private void update(int position) {
        final GuideBean.AttractionsBean attrBean = jdList.get(position);
        setURLImageResource(activity, R.id.guide_player_cover, attrBean.getAlbum());
        setText(R.id.guide_player_title, attrBean.getTitle());
        TextView content = (TextView)
                findView(R.id.text_content);
        content.setText(attrBean.getContent());
        content.setMovementMethod(new ScrollingMovementMethod());
        findView(R.id.guide_player_btnavi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("address", attrBean.getAddress());
                bundle.putDouble("lat", attrBean.getLatitude());
                bundle.putDouble("lng", attrBean.getLongitude());
                UIHelper.FragmentGo(activity, RoadLineFragment.class, bundle);
            }
        });
    }

    /**
     * Takes the service instance from the binder once binding completes; until then services is
     * null.
     */
    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            services = ((PlayerServices.PlayerBinder) service).getService();
        }

        /**
         * Left empty, so services keeps the last instance after a disconnect.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    /**
     * Last entry the proximity check opened. It keeps the same nearest spot from reopening on
     * every tick until another spot has been nearest.
     */
    private int lastPosition = -1;

    private Timer timer = new Timer();

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs this
     * fragment. Each message, whatever its what, triggers one location request and a nearest-spot
     * check.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            new LocationUtil(activity).getLocation(new LocationUtil.LocationListener() {
                @Override
                public void beforeLocation() {
                }

                @Override
                public void onLocation(BDLocation location) {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    double d = 0;
                    List<Double> listDis = new ArrayList<>();
                    for (int i = 0; i < jdList.size(); i++) {
                        // getDistance takes longitude before latitude; listDis ends up parallel to
                        // jdList.
                        d = getDistance(lng, lat, jdList.get(i).getLongitude(), jdList.get(i).getLatitude());
                        listDis.add(d);
                    }
                    if (listDis.size() > 0) {
                        double min = Collections.min(listDis);
                        // Distances are in metres and are compared with the payload's threshold;
                        // for example, a nearest spot 35 m away triggers when refresh_distance is
                        // 50.
                        if (min < bean.getRefresh_distance()) {
                            // indexOf returns the first equal value, so on a tie the earlier
                            // jdList entry wins.
                            int index = listDis.indexOf(min);
                            // The spot must differ both from the last one opened automatically and
                            // from the one already on the panel.
                            if (index != lastPosition) {
                                if (currentPosition != index) {
                                    final int finalIndex = index;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentPosition = finalIndex;
                                            showPlayerLayout(jdList.get(finalIndex), true);
                                            lastPosition = currentPosition;
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });

            super.handleMessage(msg);
        }

    };

    /**
     * Runs on the Timer's background thread and only posts a message, leaving the location and UI
     * work to handler.
     */
    class RequestTimerTask extends TimerTask {
        @Override
        public void run() {
            // 需要做的事:发送消息
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * automatic is true for a proximity trigger, which starts playback only when isplay is
     * 1. It is false for a marker tap, which resets the service and shows the entry paused with
     * its progress at zero. Both paths need services to be bound.
     */
    private void showPlayerLayout(final GuideBean.AttractionsBean attrBean, boolean automatic) {
        // Same view refresh as update, but for attrBean itself; callers set currentPosition to its
        // jdList index first.
        setURLImageResource(activity, R.id.guide_player_cover, attrBean.getAlbum());
        setText(R.id.guide_player_title, attrBean.getTitle());
        TextView content = (TextView)
                findView(R.id.text_content);
        content.setText(attrBean.getContent());
        content.setMovementMethod(new ScrollingMovementMethod());
        findView(R.id.guide_player_btnavi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("address", attrBean.getAddress());
                bundle.putDouble("lat", attrBean.getLatitude());
                bundle.putDouble("lng", attrBean.getLongitude());
                UIHelper.FragmentGo(activity, RoadLineFragment.class, bundle);
            }
        });
        // These lookups fill the fields that updatePlay and PlayerReceiver rely on.
        seekBar = ((SeekBar) findView(R.id.player_seek));
        currentTime = ((TextView) findView(R.id.player_current_time));
        totalTime = ((TextView) findView(R.id.player_total_time));
        chk_play = (CheckBox) findView(R.id.chk_player_play);
        Drawable drawable = getResources().getDrawable(R.drawable.chk_player_play_s);
        drawable.setBounds(0, 0, 4, 4);
        chk_play.setButtonDrawable(drawable);
        // Proximity path: playback starts by itself only while auto-guide is on.
        if (automatic && MyApplication.isplay == 1) {
            chk_play.setChecked(true);
            services.startPlay(currentPosition);
        }

        // Tap path: resets the service and shows the entry stopped at 00:00, with the play box
        // locked when the entry has no audio.
        if (!automatic) {
            chk_play.setChecked(false);
            services.resetPlay();
            update(currentPosition);
            seekBar.setProgress(0);
            currentTime.setText("00:00");
            totalTime.setText("00:00");
            if (chk_player_mode.isChecked()) {
                services.changeMode(true);
            } else {
                services.changeMode(false);
            }
            if (StringUtil.isEmpty(jdList.get(currentPosition).getAudio())) {
                chk_play.setChecked(false);
                ToastUtils.showShort("暂无音频");
                chk_play.setClickable(false);
            } else {
                chk_play.setClickable(true);
            }
        }
        // Each set call replaces the previous listener, so repeated panel openings do not stack
        // listeners.
        chk_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                if (isChecked) {
                    // A paused service resumes where it stopped; otherwise the current entry
                    // starts from the beginning.
                    if (!services.isPause()) {
                        services.startPlay(currentPosition);
                    } else {
                        services.continuePlay();
                    }
                } else {
                    services.pausePlay();
                }
                if (chk_player_mode.isChecked()) {
                    services.changeMode(true);
                } else {
                    services.changeMode(false);
                }
            }
        });

        chk_player_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    services.changeMode(true);
                } else {
                    services.changeMode(false);
                }
            }
        });

        // Player navigation buttons are handled by the switch in onClick.
        findView(R.id.player_next).setOnClickListener(this);
        findView(R.id.player_previous).setOnClickListener(this);
        findView(R.id.player_list).setOnClickListener(this);
        findView(R.id.layout_player).setVisibility(View.VISIBLE);
    }

    /**
     * Formats a millisecond count as mm:ss, for example 125000 gives 02:05. Values of an hour or
     * more show only the part within the hour, so 3725000 also gives 02:05.
     */
    public static String formatTime(long milliseconds) {
        String format = "mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // GMT keeps the device time zone from shifting the minutes.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf.format(milliseconds);
    }


    /**
     * Only walking results are handled, matching the walkingSearch in onClick; the other callbacks
     * are there for the interface.
     */
    private class MyRouteListener implements OnGetRoutePlanResultListener {

        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // A null result, a not-found error or no route lines shows a no-route toast.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
                Toast.makeText(act, "暂无路线", Toast.LENGTH_SHORT).show();
                return;
            }
            WalkingRouteLine route = result.getRouteLines().get(0);
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            // Stored in the field so that the next search's removeFromMap clears this route.
            NGuideFragment.this.overlay = overlay;
            overlay.setData(route);
            overlay.addToMap();
            // Fits the map view to the drawn route.
            overlay.zoomToSpan();
        }

        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {

        }
    }

    /**
     * Great-circle distance in metres between two points given in degrees, longitude first,
     * computed with the haversine formula on a sphere of radius 6378137 m. Example: two points
     * 0.001 degrees of latitude apart differ by about 1.745e-5 rad, roughly 111 m.
     */
    public static double getDistance(double longitude1, double latitude1,
                                     double longitude2, double latitude2) {
        double Lat1 = rad(latitude1); // 纬度
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        double EARTH_RADIUS = 6378137;
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000;
        return s;
    }

    /**
     * Degrees to radians; for example, 180 gives pi.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
