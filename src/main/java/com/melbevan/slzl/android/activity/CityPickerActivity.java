/*
 * Lets the user pick a city from a full list, from the device location, or by searching cities and
 * scenic spots, and returns the choice to the caller. initViews finds the views and then fetches
 * the city list; the response builds the list adapter and starts a location lookup whose result
 * reaches the UI through a Handler. Every pick ends in resultCity, which may record the city in a
 * short recent-city cache and finishes with RESULT_OK and the name under "pick_city". Picking a
 * scenic spot also stores its details in shared static fields and opens that spot's screen.
 */
package com.melbevan.slzl.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.adapter.CityListAdapter;
import com.melbevan.slzl.android.adapter.ResultListAdapter;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.BaseActivity;
import com.melbevan.slzl.android.entity.CityListBean;
import com.melbevan.slzl.android.fragment.ParkInfoFragment;
import com.melbevan.slzl.android.map.util.LocationUtil;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ACache;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;
import com.melbevan.slzl.view.SideLetterBar;

import java.util.HashMap;
import java.util.Map;

public class CityPickerActivity extends BaseActivity {

    private ListView mListView;
    private CityListAdapter mCityAdapter;
    CityListBean bean;
    ResultListAdapter mResultAdapter;
    CityListBean resultBean;
    private SideLetterBar mLetterBar;
    ListView mResultListView;
    private ViewGroup emptyView;
    private TextView cunrrent_pick_city;

    @Override
    protected int initContentView() {
        return R.layout.cp_activity_city_list;
    }

    @Override
    protected void initViews() {
        // Views are found before the request is sent because the response handler fills mListView.
        initTitleBar();
        initView();
        loadData();
    }

    private void initTitleBar() {
        showLeftCity(false, "", null);
        showSearch(true, "输入城市或者景区的名称或者拼音查询");
    }

    /**
     * Posts with no parameters to get the full list. Failures are ignored, so on error the list
     * simply stays empty.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<String, Object>();
        APPRestClient.post("phone_area/selArea.do", map, new APPRequestCallBack4Obj<CityListBean>(CityListBean.class) {

            @Override
            public void onResponse(BaseBean<CityListBean> result) {
                bean = result.getReturn_data();
                initData();
            }

            @Override
            public void onFailure(String error_code, String message) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Runs only after the list response arrives, so mCityAdapter is null until then and is
     * attached to the list here.
     */
    private void initData() {

        mCityAdapter = new CityListAdapter(this, bean);
        mListView.setAdapter(mCityAdapter);

        // Requests the location once on load. The callback only packs the city name into a
        // Message, and locHandler applies it to the adapter.
        new LocationUtil(this).getLocation(new LocationUtil.LocationListener() {
            @Override
            public void beforeLocation() {
            }

            @Override
            public void onLocation(BDLocation location) {
                Message msgg = locHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("addr", location.getCity());
                if (bundle != null) {
                    msgg.setData(bundle);
                    locHandler.sendMessage(msgg);
                }
            }
        });

        // Clicking a city returns it at once; the locate entry repeats the same lookup so the
        // located city can be refreshed.
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                resultCity(name);
            }

            @Override
            public void onLocateClick() {

                new LocationUtil(CityPickerActivity.this).getLocation(new LocationUtil.LocationListener() {
                    @Override
                    public void beforeLocation() {
                    }

                    @Override
                    public void onLocation(BDLocation location) {
                        Message msgg = locHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("addr", location.getCity());
                        if (bundle != null) {
                            msgg.setData(bundle);
                            locHandler.sendMessage(msgg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Created along with the activity, so it handles messages on the looper of the thread that
     * constructs the activity and updates the adapter there. A missing city name or any other
     * exception is swallowed, leaving the locate entry unchanged. Every "市" is removed, so "杭州市"
     * shows as "杭州".
     */
    private Handler locHandler = new Handler() {

        @Override
        public void handleMessage(Message msgg) {
            super.handleMessage(msgg);
            try {
                Bundle bundle = msgg.getData();
                String addr = bundle.getString("addr");
                addr = addr.replace("市", "");
                mCityAdapter.updateLocateState(CityListAdapter.SUCCESS, addr);
            } catch (Exception e) {
            }
        }
    };

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview_all_city);
        // mCityAdapter is still null at this point; the real adapter is attached later in
        // initData.
        mListView.setAdapter(mCityAdapter);

        cunrrent_pick_city = (TextView) findViewById(R.id.cunrrent_pick_city);
        // getmCity() must not return null here, because isEmpty() is called on it directly.
        if (!MyApplication.getmCity().isEmpty()) {
            cunrrent_pick_city.setText("当前选择：" + MyApplication.getmCity());
        } else {
            cunrrent_pick_city.setText("当前选择：");
        }

        TextView tvLetterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tvLetterOverlay);
        // Letter touches made before the list data arrives throw on the null adapter and are
        // ignored by the catch.
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                try {
                    int position = mCityAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                } catch (Exception e) {

                }
            }
        });


        // The results adapter starts with no data; each search response replaces its contents
        // through changeData.
        mResultAdapter = new ResultListAdapter(this, null);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);

        // Each text change sends its own request to the same endpoint used for the full list, with
        // the keyword under "str".
        setOnTextChange(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s1) {

                final String keyword = s1.toString();

                // Clearing the box hides both the results list and the empty-result view.
                if (TextUtils.isEmpty(keyword)) {

                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    mResultListView.setVisibility(View.VISIBLE);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("str", keyword);
                    APPRestClient.post("phone_area/selArea.do", map, new APPRequestCallBack4Obj<CityListBean>(CityListBean.class) {

                        @Override
                        public void onResponse(BaseBean<CityListBean> result) {
                            resultBean = result.getReturn_data();
                            // Results count as found when either the area list or the park list
                            // has entries; otherwise the empty view replaces the results list.
                            if (resultBean != null && (resultBean.getAreaList().size() != 0 || resultBean.getParkList().size() != 0)) {
                                emptyView.setVisibility(View.GONE);
                                mResultAdapter.changeData(resultBean);
                                mResultAdapter.notifyDataSetChanged();
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                mResultListView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(String error_code, String message) {
                            ToastUtils.showShort(message);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }


            }
        });

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item's type decides the action. A city entry returns its name, a scenic-spot
                // entry returns its city and also opens the spot, and any other type does nothing.
                if (TextUtils.equals(mResultAdapter.getItem(position).getType(), "城市")) {
                    resultCity(mResultAdapter.getItem(position).getName());
                } else if (TextUtils.equals(mResultAdapter.getItem(position).getType(), "景区")) {
                    // The PARK_ID set here is what the bundle below passes as park_id.
                    Constans.PARK_ID = mResultAdapter.getItem(position).getId();
                    Constans.PARK_NAME = mResultAdapter.getItem(position).getName();
                    Constans.TICKET_URL = mResultAdapter.getItem(position).getTicket_url();
                    Constans.PARK_PHONE = mResultAdapter.getItem(position).getPhone();
                    resultCity(mResultAdapter.getItem(position).getCity_name());
                    // An is_business value of "1" opens MainActivity; any other value opens
                    // ParkInfoFragment with the spot's id.
                    if (mResultAdapter.getItem(position).getIs_business().equals("1")) {
                        UIHelper.ActivityGo(CityPickerActivity.this, MainActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("park_id", Constans.PARK_ID);
                        UIHelper.FragmentGo(CityPickerActivity.this, ParkInfoFragment.class, bundle);
                    }

                }
            }
        });
    }

    /**
     * Only users who are not logged in have their picks saved to the recent cache.
     * ParkListActivity reads the returned "pick_city" extra for request code 1.
     */
    private void resultCity(String city) {
        if (!MyApplication.isLogin()) {
            saveRecent(city);
        }
        Intent intent = new Intent();
        intent.putExtra("pick_city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Recent cities are stored newest first as one "."-terminated string under "recentCity". A
     * new city goes in front, and past 3 the oldest is dropped. For example, "C.B.A." plus D
     * becomes "D.C.B.A.", which is cut to "D.C.B.". A city already stored stays where it is.
     */
    private void saveRecent(String pick_city) {
        ACache mCache = ACache.get(this, "lyss");
        String recentCity = mCache.getAsString("recentCity");
        // A null from the cache is treated as an empty history.
        if (recentCity == null) recentCity = "";
        if (recentCity.indexOf(pick_city + ".") < 0) {
            recentCity = pick_city + "." + recentCity;
        }
        String resultCity = "";
        // Splitting "D.C.B.A." on the escaped dot gives four names, so only the first three are
        // rebuilt; a history of three or fewer names is stored unchanged.
        String[] cities = recentCity.split("\\.");
        if (cities.length > 3) {
            for (int i = 0; i < 3; i++) {
                resultCity += cities[i] + ".";
            }
            recentCity = resultCity;
        }
        mCache.put("recentCity", recentCity);
    }
}
