/*
 * Shows one shop's details and its goods list. It takes shop_id from the intent's bundle and
 * starts two separate requests. loadData posts to shopDetail, keeps the result in bean and fills
 * the title, address, stars, dates, review count, score and picture count. loadList posts to
 * goodsList for page 1 with 5 items and builds the recycler view and its adapter inside its
 * response. The address and picture-count views read bean to open the navigation screen or the
 * picture list. Tapping a goods row opens GoodsDetailFragment with shop_id, good_id and good_type
 * "1", the keys that fragment reads from its bundle.
 */
package com.melbevan.slzl.android.fragment.shop;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewAdapter;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.ShopDetailBean;
import com.melbevan.slzl.android.entity.ShopDetailListBean;
import com.melbevan.slzl.android.fragment.menu.PicListFragment;
import com.melbevan.slzl.android.map.NaviFragment;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:商家详情Fragment
 */
public class HotelDetailFragment1 extends BaseFragment {

    String shop_id;
    /**
     * Header data from shopDetail. It is null until that response arrives, and both click handlers
     * check for that.
     */
    ShopDetailBean bean;
    ShopDetailListBean shopBean;
    /**
     * Replaced by the response's list in loadList. The adapter is given shopBean.getList()
     * directly, so both point to the same list.
     */
    List<ShopDetailListBean.ListBean> datas = new ArrayList<>();

    @Override
    public int initCreateView() {
        return R.layout.fragment_hotel_detail;
    }

    @Override
    public void initViews() {
        mListener.setTitle("商家详情");
        // With no bundle, no request is made and neither click listener is set.
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            shop_id = getActivity().getIntent().getBundleExtra("bundle").getString("shop_id");

            //加载店家详细信息
            loadData();
            //加载店家Item
            loadList();


            // The handler reads bean, which is assigned only in loadData's onResponse, and does
            // nothing before that. lat and lng are strings, and Double.parseDouble throws unless
            // both are numeric.
            findView(R.id.detail_addr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean == null) return;
                    Bundle bundle = new Bundle();
                    // navi_type "1" together with the address, title and parsed coordinates is the
                    // bundle NaviFragment is started with.
                    bundle.putString("navi_type", "1");
                    bundle.putString("navi_addr", bean.getInfo().getAddr());
                    bundle.putString("navi_title", bean.getInfo().getName());
                    bundle.putDouble("lat", Double.parseDouble(bean.getInfo().getLat()));
                    bundle.putDouble("lng", Double.parseDouble(bean.getInfo().getLng()));
                    UIHelper.FragmentGo(getActivity(), NaviFragment.class, bundle);
                }
            });

            findView(R.id.detail_img_cnt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putString("sys_url", bean.getSys_url());
                    // The cast needs getPics to return an ArrayList at runtime. Any other List
                    // type throws ClassCastException here.
                    bundle.putStringArrayList("pics", (ArrayList<String>) bean.getPics());
                    UIHelper.FragmentGo(getActivity(), PicListFragment.class, bundle);
                }
            });

        }
    }

    private void loadList() {
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        // Only the first page of 5 items is requested. This screen does no paging.
        map.put("page", "1");
        map.put("limit", "5");//每页条目
        APPRestClient.post("phone_ec/goodsList.do", map, new APPRequestCallBack4Obj<ShopDetailListBean>(ShopDetailListBean.class) {
            @Override
            public void onResponse(BaseBean<ShopDetailListBean> response) {
                shopBean = response.getReturn_data();
                datas = shopBean.getList();
                // The layout manager and adapter are attached only when the list response arrives.
                // Until then the recycler view has no adapter and shows nothing.
                RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new BaseRecyclerViewAdapter<ShopDetailListBean.ListBean>(getActivity(), shopBean.getList(), R.layout.item_detail_hotel) {
                    @Override
                    protected void bindData(BaseViewHolder holder, final ShopDetailListBean.ListBean data, int position) {
                        holder.setText(R.id.goods_name, data.getGoods_name());
                        holder.setURLImageResource(HotelDetailFragment1.this.getActivity(), R.id.goods_img, data.getGoods_url());
                        holder.setText(R.id.sub_title, data.getSub_title());
                        // Each row uses the same sale and rmb string resources as
                        // GoodsDetailFragment, so prices and totals read alike on both screens.
                        holder.setText(R.id.sale_total, HotelDetailFragment1.this.getResources().getString(R.string.sale, data.getSale_total()));
                        holder.setText(R.id.preprice, HotelDetailFragment1.this.getResources().getString(R.string.rmb, data.getPre_price()));
                        // The pre-price is struck through so it reads as the old price next to
                        // price.
                        holder.setFlags(R.id.preprice, Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setText(R.id.price, HotelDetailFragment1.this.getResources().getString(R.string.rmb, data.getPrice()));
                        holder.setText(R.id.off_num, HotelDetailFragment1.this.getResources().getString(R.string.off_num, data.getOff_num()));
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("shop_id", shop_id);
                                // Appending "" turns the goods id into a string, matching the
                                // getString read in GoodsDetailFragment.
                                bundle.putString("good_id", data.getGoods_id() + "");
                                bundle.putString("good_type", "1");
                                UIHelper.FragmentGo(HotelDetailFragment1.this.getActivity(), GoodsDetailFragment.class, bundle);
                            }
                        });
                    }
                });
            }

            // A failed list request shows nothing to the user, and the recycler view is never
            // given an adapter.
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        APPRestClient.post("phone_ec/shopDetail.do", map, new APPRequestCallBack4Obj<ShopDetailBean>(ShopDetailBean.class) {
            @Override
            public void onResponse(BaseBean<ShopDetailBean> response) {
                bean = response.getReturn_data();
                setText(R.id.detail_title, bean.getInfo().getName());
                setText(R.id.detail_addr, bean.getInfo().getAddr());
                setStar(R.id.detail_star, Float.parseFloat(bean.getInfo().getScore()));
                // Builds one line from the check-in date, " - " and the check-out date.
                setText(R.id.detail_hotel_date, bean.getInfo().getChenkin_date() + " - " + bean.getInfo().getCheckout_date());

                setText(R.id.evaluate_cnt, getResources().getString(R.string.eva_cnt, bean.getInfo().getEvaluate_cnt()));
                // The same score string feeds two views: it is parsed as a float for the stars
                // above and formatted as text here.
                setText(R.id.detail_score, getFormatString(R.string.score, bean.getInfo().getScore()));
                // The picture count and cover image are set only when pics is non-null and
                // non-empty. For example, 3 pics shows "3". Otherwise both views keep their layout
                // defaults.
                if (bean.getPics() != null && bean.getPics().size() > 0) {
                    setText(R.id.detail_img_cnt, bean.getPics().size() + "");
                    setURLImageResource(activity, R.id.detail_img, bean.getInfo().getImg_url());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Only a toast is shown. bean stays null, so the address and picture-count taps do
                // nothing.
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
