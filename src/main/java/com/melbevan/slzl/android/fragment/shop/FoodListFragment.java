/*
 * Food-shop search list: loads pages of shops near the device's current location, filtered by a
 * fixed type, a fixed sort order and the keyword typed in the title bar's search box. loadData
 * builds the request parameters, waits for a location fix from LocationUtil, adds latitude and
 * longitude, and only then posts to the server, so no request goes out until a location arrives.
 * Responses either replace datas on page 1 or append to it, and datas is the list bound to the
 * adapter. Tapping a shop opens FoodDetailsFragment with its shop ID.
 */
package com.melbevan.slzl.android.fragment.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.location.BDLocation;
import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.ShopListBean;
import com.melbevan.slzl.android.map.util.LocationUtil;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 美食列表
 */
public class FoodListFragment extends BaseRecyclerViewFragment {
    /**
     * Last page returned by the server; only its list is read.
     */
    public ShopListBean bean;
    /**
     * Sent as the type parameter on every request; nothing in this class changes it.
     */
    String type = "1";//子类型
    /**
     * Sent as sort_type on every request; nothing in this class changes it.
     */
    String sort_type = "10";//排序
    /**
     * The adapter's list, changed only in place.
     */
    List<ShopListBean.ListBean> datas = new ArrayList<>();
    /**
     * Stays empty until the user types; an empty keyword sends no keyword parameter.
     */
    String keyword = "";//搜索框中的文字

    @Override
    public int initCreateView() {
        return R.layout.fragment_shops;
    }

    @Override
    protected void sendRequestData() {
        // Refresh and load-more requests carry the text typed in the search box.
        loadData(keyword);
    }

    @Override
    protected void initRecycler() {
        initTitleBar();
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_food, datas, true, true,
                new BindData<ShopListBean.ListBean>() {
                    @Override
                    public void bindData(BaseViewHolder holder, final ShopListBean.ListBean data, int position) {
                        holder.setText(R.id.food_title, data.getName());
                        holder.setText(R.id.food_sale_cnt, getResources().getString(R.string.sale, data.getSale_total()));
                        holder.setText(R.id.food_distance, data.getDistance());
                        holder.setText(R.id.food_minprice, getResources().getString(R.string.rmb, data.getPrice()));
                        holder.setText(R.id.food_avg_price, getResources().getString(R.string.avg_price, data.getAvg_price()));
                        holder.setText(R.id.food_tag, data.getTag());
                        // The score string must be numeric, or parseFloat throws while the row is
                        // bound.
                        holder.setStar(R.id.food_stars, Float.parseFloat(data.getScore()));
                        holder.setURLImageResource(getActivity(), R.id.food_img, data.getIcon_url());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                // The shop ID is passed as a string under "shop_id", the same key
                                // FoodDetailsFragment reads from its bundle.
                                bundle.putString("shop_id", data.getShop_id() + "");
                                UIHelper.FragmentGo(getActivity(), FoodDetailsFragment.class, bundle);
                            }
                        });
                    }
                });
    }

    private void initTitleBar() {
        // Hides the city selector and shows a search box with a hint in the title bar.
        mListener.showLeftCity(false, "", null);
        mListener.showSearch(true, "搜索关键字/美食");
        mListener.setOnTextChange(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new request for page 1 with the full current text, with no
                // delay. Clearing the box sends a request with no keyword.
                keyword = s.toString();
                // Resets to page 1 so the response replaces the list instead of appending to it.
                mPage = 1;
                loadData(keyword);
            }
        });
    }

    private void loadData(String keyword) {
        // Final because the location callback adds lat and lng to it later.
        final Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", mPage);
        map.put("limit", "5");
        map.put("sort_type", sort_type);
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        // A new LocationUtil is created for each load.
        new LocationUtil(activity).getLocation(new LocationUtil.LocationListener() {
            @Override
            public void beforeLocation() {
            }

            @Override
            public void onLocation(BDLocation bdLocation) {
                map.put("lat", bdLocation.getLatitude());
                map.put("lng", bdLocation.getLongitude());
                APPRestClient.post("phone_ec/queryIndex.do", map, new APPRequestCallBack4Obj<ShopListBean>(ShopListBean.class) {
                    @Override
                    public void onResponse(BaseBean<ShopListBean> result) {
                        bean = result.getReturn_data();
                        // Page 1 replaces the list; a later page that comes back empty steps mPage
                        // back so the next load-more asks for the same page again.
                        if (mPage == 1) {
                            datas.clear();
                            datas.addAll(bean.getList());
                        } else {
                            if (bean.getList().size() <= 0) {
                                mPage--;
                                ToastUtils.showShort("已经是最后一页了~");
                            }
                            datas.addAll(bean.getList());
                            Logs.d(mPage + "页");
                        }
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // loadFailed receives the server message; rows already shown stay.
                        loadFailed(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        //刷新完毕
                        refresh.refreshComplete();
                        // Both completions are called because onFinish is not told whether a
                        // refresh or a load-more triggered the load.
                        refresh.loadMoreComplete();

                    }
                });
            }
        });

    }

}
