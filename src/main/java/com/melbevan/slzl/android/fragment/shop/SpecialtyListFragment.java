/*
 * Lists specialty shops page by page from queryIndex.do, filtered by the search box text and sent
 * with the device's current position. The base class drives refresh and load-more through
 * sendRequestData and mPage. Typing in the title bar's search field restarts the list at page 1.
 * Each request first waits for a location from LocationUtil and then posts; the response replaces
 * or extends datas, which backs the list adapter. Tapping a row opens SpecialtyDetailFragment with
 * that row's shop_id.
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
 * 特产列表
 */
public class SpecialtyListFragment extends BaseRecyclerViewFragment {

    /**
     * Both values are sent unchanged on every request.
     */
    String type = "3";
    String sort_type = "10";

    public ShopListBean bean;
    /**
     * Handed to initRecycleView and afterwards changed only in place with clear and addAll, each
     * time followed by notifyDataSetChanged.
     */
    List<ShopListBean.ListBean> datas = new ArrayList<>();
    /**
     * Kept between requests so that refresh and load-more repeat the last search.
     */
    String keyword = "";//搜索框中的文字

    @Override
    protected void sendRequestData() {
        // Refresh and load-more come through here with the search box's text; an empty box
        // requests the list without the keyword parameter.
        loadData(keyword);
    }

    @Override
    protected void initRecycler() {
        initTitleBar();

        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_specialty, datas, true, true, new BindData<ShopListBean.ListBean>() {
            @Override
            public void bindData(BaseViewHolder holder, final ShopListBean.ListBean data, int position) {
                holder.setText(R.id.ticket_title, data.getName());
                holder.setText(R.id.sale_total, getResources().getString(R.string.sale, data.getSale_total()));
                holder.setText(R.id.distance, data.getDistance());
                holder.setText(R.id.ticket_minprice, getResources().getString(R.string.min_price, data.getPrice()));
                // The score string is parsed to a float for the star bar; a non-numeric score
                // throws NumberFormatException while the row is bound.
                holder.setStar(R.id.specialty_star, Float.parseFloat(data.getScore()));
                holder.setURLImageResource(getActivity(), R.id.shop_img, data.getIcon_url());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // shop_id is sent as a string, the form SpecialtyDetailFragment reads back
                        // with getString.
                        bundle.putString("shop_id", data.getShop_id() + "");
                        UIHelper.FragmentGo(getActivity(), SpecialtyDetailFragment.class, bundle);
                    }
                });
            }
        });
    }

    private void initTitleBar() {
        // Hides the city picker on the left and shows the search field with this hint.
        mListener.showLeftCity(false, "", null);//左侧城市
        mListener.showSearch(true, "搜索关键字/特产");//默认搜索关键字

        mListener.setOnTextChange(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit sends a request for page 1 at once, with no delay. An emptied field sends
            // the request without a keyword.
            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Resetting mPage makes the response clear datas instead of appending to it.
                mPage = 1;
                loadData(keyword);
            }
        });

    }

    private void loadData(String keyword) {
        final Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // mPage is read when the map is built, so the request asks for the page that is current at
        // call time.
        map.put("page", mPage);
        map.put("limit", "5");
        map.put("sort_type", sort_type);
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }

        // The post is made only inside onLocation, so no request goes out and no refresh indicator
        // is stopped until a location arrives. The map is final so that this listener can add lat
        // and lng to it.
        new LocationUtil(activity).getLocation(new LocationUtil.LocationListener() {
            @Override
            public void beforeLocation() {

            }

            @Override
            public void onLocation(BDLocation location) {
                map.put("lat", location.getLatitude());
                map.put("lng", location.getLongitude());

                APPRestClient.post("phone_ec/queryIndex.do", map, new APPRequestCallBack4Obj<ShopListBean>(ShopListBean.class) {
                    @Override
                    public void onResponse(BaseBean<ShopListBean> result) {
                        bean = result.getReturn_data();
                        // Page 1 replaces the list and later pages append to it. For example, if
                        // page 3 comes back empty, mPage drops to 2, the last-page toast shows and
                        // nothing is added, so mPage again names the last page that had rows.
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
                        loadFailed(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are stopped after every response or failure, whichever
                        // of refresh or load-more started the request.
                        refresh.refreshComplete();
                        refresh.loadMoreComplete();
                    }
                });
            }
        });
    }

    @Override
    public int initCreateView() {
        return R.layout.fragment_specialty;
    }
}
