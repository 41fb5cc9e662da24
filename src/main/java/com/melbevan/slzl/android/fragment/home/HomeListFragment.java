/*
 * Builds the home screen as one RecyclerView whose VirtualLayoutManager stacks four sub-adapters
 * in a fixed order: banner, five-column menu grid, middle section and activity list.
 * gethomelistdata loads the home data on start and on each pull-to-refresh, then fans out from its
 * callback: it restarts the hourly weather timer, requests park info and the menu, fills the
 * activity list and may pop up a notice dialog. Each timer tick runs on the Timer thread and posts
 * to the Handler, so getWeather runs on the looper of the thread that built the fragment.
 * getWeather writes into homeListBean and redraws the banner. The scan button opens a scanner, and
 * onActivityResult reads its result under request code 1.
 */
package com.melbevan.slzl.android.fragment.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.classic.ClassicRefreshView;
import com.melbevan.entity.BaseBean;
import com.melbevan.entity.BaseListBean;
import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.service.callback.APPRequestCallBack4List;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.activity.WebActivity;
import com.melbevan.slzl.android.adapter.HomeAcMsgAdapter;
import com.melbevan.slzl.android.adapter.HomeBannerAdapter;
import com.melbevan.slzl.android.adapter.HomeMenuAdapter;
import com.melbevan.slzl.android.adapter.HomeMidAdapter;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewAdapter;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.BaiduWeatherBean;
import com.melbevan.slzl.android.entity.HomeListBean;
import com.melbevan.slzl.android.entity.MenuBean;
import com.melbevan.slzl.android.entity.ParkInfoBean;
import com.melbevan.slzl.android.map.NGuideFragment;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.service.APPRestClient;
import com.fenrelia.bscanner.ScanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class HomeListFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    CanRefreshLayout refresh;
    HomeListBean homeListBean;
    ParkInfoBean parkinfobean;
    List<MenuBean> menuList;
    HomeBannerAdapter homeBannerAdapter;
    HomeMenuAdapter homeMenuAdapter;
    HomeMidAdapter homeMidAdapter;
    HomeAcMsgAdapter homeAcMsgAdapter;
    /**
     * The order of this list is the on-screen order of the sections; getWeather depends on the
     * banner being first because it redraws only position 0.
     */
    final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    @Override
    public int initCreateView() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        mListener.setTitle(Constans.PARK_NAME);
        mListener.setRightImgRes(R.mipmap.ic_scan);
        mListener.showRight(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ScanActivity.class);
                // Request code 1 is the value onActivityResult matches to read the scan result.
                startActivityForResult(intent, 1);
            }
        });
        // The adapters must exist before gethomelistdata runs, because its callback writes into
        // homeAcMsgAdapter and delegateAdapter.
        initRecyclerView();
        gethomelistdata();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.can_content_view);
        refresh = (CanRefreshLayout) findView(R.id.refresh);
        refresh.setOnRefreshListener(this);
        refresh.setMaxHeaderHeight(300);
        refresh.setStyle(0, 0);
        ClassicRefreshView header = (ClassicRefreshView) findView(R.id.can_refresh_header);
        header.setPullStr("向下拉动刷新...");
        header.setReleaseStr("松开立即刷新...");
        header.setRefreshingStr("正在刷新...");
        header.setCompleteStr("刷新成功.");

        // One pool shared by the sections keeps up to 10 recycled views for each of view types 0
        // to 3; any other type falls back to the pool's default limit.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 10);
        viewPool.setMaxRecycledViews(3, 10);

        // On the first build homeListBean and parkinfobean have not been loaded yet; the loaded
        // values reach the banner later through setData in getWeather.
        adapters.add(initBanner(activity));      //轮播图
        adapters.add(getMenu(activity));
        adapters.add(getMid(activity));
        adapters.add(getMsg(activity));
        VirtualLayoutManager manager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        // delegateAdapter is a field declared further down; the refresh and weather callbacks send
        // their notify calls through it.
        delegateAdapter = new DelegateAdapter(manager);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Sets the title again on each lazy load, so it shows the PARK_NAME in effect at that
        // moment; ParkListFragment rewrites that static when a park is picked.
        mListener.setTitle(Constans.PARK_NAME);
    }

    private DelegateAdapter delegateAdapter;

    /**
     * 获取首页菜单数据
     */
    private void getItemsData() {
        // The menu endpoint is posted with no parameters.
        Map<String, Object> map = new HashMap<>();
        APPRestClient.post("phone_index/appMenu.do", map, new APPRequestCallBack4List<MenuBean>(MenuBean.class) {
            @Override
            public void onResponse(BaseListBean<MenuBean> result) {
                // Each reply replaces the grid's whole list. A failure leaves the previous menu
                // shown.
                menuList = result.getReturn_data();
                homeMenuAdapter.setData(menuList);
                homeMenuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    public HomeBannerAdapter initBanner(Context context) {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(5);
        homeBannerAdapter = new HomeBannerAdapter(context, linearLayoutHelper, homeListBean, parkinfobean);    //轮播图
        return homeBannerAdapter;
    }

    public HomeMenuAdapter getMenu(Context context) {
        // Five cells per row. With auto expand off, a last row with fewer items keeps its cells at
        // normal width instead of stretching across the row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5);
        gridLayoutHelper.setAutoExpand(false);
        homeMenuAdapter = new HomeMenuAdapter(context, gridLayoutHelper, "");
        return homeMenuAdapter;
    }

    public HomeMidAdapter getMid(Context context) {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(5);
        homeMidAdapter = new HomeMidAdapter(context, linearLayoutHelper);
        return homeMidAdapter;
    }

    public HomeAcMsgAdapter getMsg(Context context) {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(5);
        homeAcMsgAdapter = new HomeAcMsgAdapter(context, linearLayoutHelper);
        return homeAcMsgAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled. The result code is not read: the presence of data and
        // of its "scan" extra decide what happens.
        if (requestCode == 1) {
            if (data != null) {
                String scanResult = data.getStringExtra("scan");
                // A missing extra or any other prefix ends in the toast. A match opens WebActivity
                // on the scanned string itself.
                if (scanResult != null && scanResult.startsWith("http://www.parkguide.example/park/knowledge/knowledgeQRCode")) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("web_title", "科普宣教");
                    intent.putExtra("web_url", scanResult);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "不是科普宣教二维码", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    void getWeather(String lat, String lng) {
        // The latitude and longitude are joined with a colon to form the location parameter.
        String url = "https://api.seniverse.com/v3/weather/now.json?key=YOUR_SENIVERSE_KEY&location=" + lat + ":" + lng + "&language=zh-Hans&unit=c";
        APPRestClient.getWeather(url, new APPRequestCallBack<BaiduWeatherBean>(BaiduWeatherBean.class) {
            @Override
            public void onResponse(BaiduWeatherBean result) {
                HomeListBean.BDWeatherBean weatherBean = new HomeListBean.BDWeatherBean();
                // An empty or missing results list changes nothing. Otherwise only the first
                // result's current text and temperature are kept, in a new object that replaces
                // the previous weather.
                if (result.getResults() != null && !result.getResults().isEmpty()) {
                    weatherBean.setWeather(result.getResults().get(0).getNow().getText());
                    weatherBean.setTemperature(result.getResults().get(0).getNow().getTemperature());
                    homeListBean.setBdWeather(weatherBean);
                    // parkinfobean is whatever loadData has stored by then, because the weather
                    // and park-info replies arrive in no fixed order.
                    homeBannerAdapter.setData(homeListBean, parkinfobean);
                    // Only overall position 0, the banner, is redrawn.
                    delegateAdapter.notifyItemChanged(0);
                }

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    void gethomelistdata() {
        Map<String, Object> map = new HashMap<>();
        // Called on the first view and by onRefresh; each call runs the whole chain in onResponse
        // again.
        APPRestClient.post("phone_index/index.do", map, new APPRequestCallBack4Obj<HomeListBean>(HomeListBean.class) {
            @Override
            public void onResponse(BaseBean<HomeListBean> result) {
                if (!isAdded()) return;   // the page was left meanwhile: no dialog on a closed screen
                homeListBean = result.getReturn_data();
                // The map is passed to NGuideFragment's static setter only when it is non-empty,
                // so an empty reply keeps the earlier map.
                if (homeListBean.getApp_guide_more() != null && !homeListBean.getApp_guide_more().isEmpty()) {
                    NGuideFragment.setMoreMap(homeListBean.getApp_guide_more());
                }
                try {
                    // The first weather fetch runs after 1 s, then every 1000*60*60 = 3,600,000 ms
                    // (one hour). The task of an earlier load stops, so one task runs at a time.
                    // Timer.schedule throws IllegalStateException once onDestroy has cancelled the
                    // timer. The catch drops it.
                    if (task != null) task.cancel();
                    timer.schedule(task = new RequestTimerTask(), 1000, 1000 * 60 * 60);
                } catch (Exception e) {
                }
                // Park info is requested after each home load. The banner only picks it up on the
                // next weather update.
                loadData();                 //获取景区信息
                homeAcMsgAdapter.setData(homeListBean.getAc_list());
                homeAcMsgAdapter.notifyDataSetChanged();  //更新适配器
                // The delegate-wide notify also redraws the banner, menu and middle sections, even
                // when their data has not changed.
                delegateAdapter.notifyDataSetChanged();  //更新适配器
                // The dialog opens on every successful load, including each pull-to-refresh,
                // whenever at least one notice has type "1".
                showNoticesDialog();
                // The menu is requested only after the home data has arrived, so a failed home
                // load also leaves the menu unloaded.
                getItemsData();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh animation whether the request succeeded or failed.
                if (refresh!=null)refresh.refreshComplete();
            }
        });
    }

    void loadData() {
        Map<String, Object> map = new HashMap<>();
        // The park comes from the static PARK_ID and is sent under the key as spelled here.
        map.put("queryPrakId", Constans.PARK_ID);
        APPRestClient.post("phone_index/parkInfo.do", map, new APPRequestCallBack4Obj<ParkInfoBean>(ParkInfoBean.class) {
            @Override
            public void onResponse(BaseBean<ParkInfoBean> result) {
                // Only stores the result; nothing is redrawn until getWeather passes it to the
                // banner.
                parkinfobean = result.getReturn_data();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showNoticesDialog() {
        List<HomeListBean.NoticeListBean> popupNotices = new ArrayList<>();
        // Keeps, in server order, the notices whose msg_type is "1".
        for (int i = 0; i < homeListBean.getNotice_list().size(); i++) {
            if (homeListBean.getNotice_list().get(i).getMsg_type().equals("1")) {
                popupNotices.add(homeListBean.getNotice_list().get(i));
            }
        }
        if (popupNotices.size() > 0) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_notices);
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.notice_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(
                    new BaseRecyclerViewAdapter<HomeListBean.NoticeListBean>(
                            activity, popupNotices, R.layout.item_notice) {
                        @Override
                        protected void bindData(BaseViewHolder holder,
                                                final HomeListBean.NoticeListBean data, final int position) {
                            // position is zero-based, so three popup notices are numbered 1, 2 and
                            // 3.
                            holder.setText(R.id.item_notice_title, (position + 1) + "、" + data.getTitle());
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, WebActivity.class);
                                    intent.putExtra("web_title", "公告详情");
                                    intent.putExtra("web_url", data.getUrl());
                                    // Each tap opens WebActivity on that notice's URL. The dialog
                                    // is not dismissed here.
                                    activity.startActivity(intent);
                                }
                            });
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void onRefresh() {
        gethomelistdata();
    }

    /**
     * A single Timer serves the fragment's whole life. Only onDestroy ends its thread, and after
     * that it accepts no new tasks.
     */
    private Timer timer = new Timer();
    /**
     * The current weather task, kept so that each reschedule can cancel the earlier one first.
     */
    private TimerTask task;

    class RequestTimerTask extends TimerTask {
        @Override
        public void run() {
            // what is set to 1, but handleMessage never reads it; every message triggers a weather
            // fetch.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Uses the coordinates from the most recently loaded home data.
            getWeather(homeListBean.getEv_info().getLat(), homeListBean.getEv_info().getLng());
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Starts again the weather task that onPause stopped, once the home data has come.
        if (task != null) task.cancel();
        if (homeListBean != null) timer.schedule(task = new RequestTimerTask(), 1000, 1000 * 60 * 60);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the weather task only: a cancelled Timer cannot schedule again.
        if (task != null) task.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the timer thread. After this, any schedule call throws, and the try in
        // gethomelistdata drops that exception.
        timer.cancel();
    }
}
