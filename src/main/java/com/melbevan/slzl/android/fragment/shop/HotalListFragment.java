/*
 * Lists hotels page by page in the recycler view that BaseRecyclerViewFragment provides. loadData
 * builds each request from the fixed type and sort_type, the shared page counter mPage, a page
 * size of 5 and the optional keyword. It sends the request only after LocationUtil reports a
 * location, adding that location's latitude and longitude. Page 1 responses replace datas and
 * later pages append to it, then the adapter built over that same list is notified. Typing in the
 * title-bar search box resets mPage to 1 and reloads, and tapping a row opens HotelDetailFragment1
 * with the row's shop id.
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
 * 功能:酒店列表Fragment
 */
public class HotalListFragment extends BaseRecyclerViewFragment {
    /**
     * Both values are sent unchanged with every request. Nothing in this class changes them.
     */
    String type = "2";//店家的Type
    String sort_type = "10";//排序类型

    public ShopListBean bean;
    /**
     * This list is handed to the adapter in initRecycler. loadData only clears and appends to it
     * and never replaces it, so the adapter keeps seeing the same list.
     */
    List<ShopListBean.ListBean> datas = new ArrayList<>();
    String keyword = "";//搜索框中的文字

    @Override
    public int initCreateView() {
        return R.layout.fragment_shops;
    }

    /**
     * 初始化
     */
    @Override
    protected void sendRequestData() {
        // Reads the keyword field, so a reload through this method keeps the current search text
        // as a filter.
        loadData(keyword);
    }

    @Override
    protected void initRecycler() {
        //初始化标题栏
        initTitleBar();
        // datas is passed here by reference, so later clear and addAll calls in loadData show up
        // after notifyDataSetChanged.
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_hotel, datas, true, true, new BindData<ShopListBean.ListBean>() {
            //设置数据
            @Override
            public void bindData(BaseViewHolder holder, final ShopListBean.ListBean data, int position) {
                holder.setText(R.id.hotel_name, data.getName());
                holder.setText(R.id.hotel_tag, data.getTag());
                holder.setText(R.id.hotel_sale_cnt, getResources().getString(R.string.sale, data.getSale_total()));
                holder.setURLImageResource(getActivity(), R.id.hotel_img, data.getIcon_url());
                // The score arrives as a string. Float.parseFloat turns "4.5" into 4.5f for the
                // star widget and throws on a null or non-numeric value.
                holder.setStar(R.id.hotel_stars, Float.parseFloat(data.getScore()));
                holder.setText(R.id.hotel_price, getFormatString(R.string.min_price, data.getPrice()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Appending "" turns the shop id into a string whatever its type, because
                        // HotelDetailFragment1 reads it with getString.
                        bundle.putString("shop_id", data.getShop_id() + "");
                        UIHelper.FragmentGo(getActivity(), HotelDetailFragment1.class, bundle);
                    }
                });
            }
        });

    }


    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        // The city selector is hidden and the search box is shown. Its text changes drive the
        // reload in afterTextChanged below.
        mListener.showLeftCity(false, "", null);
        mListener.showSearch(true, "搜索关键字/酒店");
        mListener.setOnTextChange(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Every edit reloads page 1 with the full current text. Each reload starts its own
                // location lookup and request.
                mPage = 1;
                loadData(keyword);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(final String keyword) {
        final Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // mPage is read when the map is built. This request's page is fixed at that moment, but
        // onResponse reads mPage again when the reply arrives.
        map.put("page", mPage);
        map.put("limit", "5");
        map.put("sort_type", sort_type);
        // The keyword is sent only when it is non-empty. An empty search box lists hotels without
        // a filter.
        if (!TextUtils.isEmpty(keyword))
            map.put("keyword", keyword);//搜索的某个商家

        // A new LocationUtil is created for each load. The request is sent only from onLocation,
        // so if no location is reported, no request goes out and onFinish never ends the refresh
        // indicators.
        new LocationUtil(activity).getLocation(new LocationUtil.LocationListener() {
            @Override
            public void beforeLocation() {

            }

            @Override
            public void onLocation(BDLocation location) {
                // These coordinates go into the same map built above. Because this is the only
                // send path, every request carries them.
                map.put("lat", location.getLatitude());//纬度
                map.put("lng", location.getLongitude());//经度
                APPRestClient.post("phone_ec/queryIndex.do", map, new APPRequestCallBack4Obj<ShopListBean>(ShopListBean.class) {
                    @Override
                    public void onResponse(BaseBean<ShopListBean> response) {
                        bean = response.getReturn_data();
                        // Only a page-1 response touches the empty view. After later pages it
                        // keeps whatever state page 1 left it in.
                        if (mPage == 1) {
                            datas.clear();
                            datas.addAll(bean.getList());
                            if (bean.getList().size() <= 0) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                            }
                        } else {
                            if (bean.getList().size() <= 0) {//判断是否是最后一页，根据response的list长度判断
                                // An empty later page rolls the counter back by one, for example
                                // from 3 to 2, so mPage points at the last page that had rows. The
                                // empty list is still appended, which adds nothing.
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
                        // Errors go to the base class's loadFailed. datas and mPage are left
                        // unchanged.
                        loadFailed(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are ended because the same loadData serves
                        // pull-to-refresh, load-more and search reloads.
                        refresh.loadMoreComplete();
                        refresh.refreshComplete();//刷新完成加载完成
                    }

                });
            }
        });


    }


}
