/*
 * Shop-detail screen: reads a shop ID from the activity intent and fires two independent requests,
 * one for the shop's details and one for its first five goods. The details response fills the
 * header fields and stores bean, which the address and gallery click handlers need before they
 * act; the goods response builds the list adapter and wires each row to open GoodsDetailFragment.
 * The two responses may arrive in either order, since nothing ties them together. Address taps
 * open NaviFragment with the shop's coordinates, and gallery taps open PicListFragment with the
 * shop's picture list.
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
 * @Description 商家详情
 */
public class FoodDetailsFragment extends BaseFragment {
    /**
     * Set by loadData. The address and gallery click handlers read from it, and do nothing while
     * it is null.
     */
    ShopDetailBean bean;
    /**
     * Last goods-list response; the adapter is built from its list.
     */
    ShopDetailListBean shopBean;
    /**
     * Shop ID from the intent's "bundle" extra; it is sent with both requests and passed on to
     * each goods detail.
     */
    String shop_id;
    /**
     * Reassigned to the response list in loadList.
     */
    List<ShopDetailListBean.ListBean> datas = new ArrayList<>();

    @Override
    public int initCreateView() {
        return R.layout.fragment_ticket_detail;
    }

    @Override
    public void initViews() {
        mListener.setTitle("商家详情");
        // Without the "bundle" extra, neither request is sent and no click handlers are set.
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            shop_id = getActivity().getIntent().getBundleExtra("bundle").getString("shop_id");
            loadData();
            loadList();
            findView(R.id.detail_addr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putString("navi_type", "1");
                    bundle.putString("navi_addr", bean.getInfo().getAddr());
                    bundle.putString("navi_title", bean.getInfo().getName());
                    // Latitude and longitude arrive as strings and are parsed here; a non-numeric
                    // value throws NumberFormatException.
                    bundle.putDouble("lat", Double.parseDouble(bean.getInfo().getLat()));
                    bundle.putDouble("lng", Double.parseDouble(bean.getInfo().getLng()));
                    UIHelper.FragmentGo(getActivity(), NaviFragment.class, bundle);
                }
            });

            //显示图集
            findView(R.id.detail_img_cnt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putString("sys_url", bean.getSys_url());
                    // The cast requires getPics to return an ArrayList; any other List type throws
                    // ClassCastException.
                    bundle.putStringArrayList("pics", (ArrayList<String>) bean.getPics());
                    UIHelper.FragmentGo(getActivity(), PicListFragment.class, bundle);
                }
            });
        }
    }

    private void loadList() {
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        // Always asks for page 1 with five items; this screen loads no further pages.
        map.put("page", "1");
        map.put("limit", "5");
        APPRestClient.post("phone_ec/goodsList.do", map, new APPRequestCallBack4Obj<ShopDetailListBean>(ShopDetailListBean.class) {
            @Override
            public void onResponse(BaseBean<ShopDetailListBean> result) {
                shopBean = result.getReturn_data();
                datas = shopBean.getList();
                // The layout manager and adapter are set on each successful response, so a
                // repeated call replaces the list wholesale.
                RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new BaseRecyclerViewAdapter<ShopDetailListBean.ListBean>(getActivity(), shopBean.getList(), R.layout.item_detail_food) { //初始化，布局ID
                    @Override
                    protected void bindData(BaseViewHolder holder, final ShopDetailListBean.ListBean data, int position) {
                        holder.setText(R.id.goods_name, data.getGoods_name());
                        holder.setText(R.id.subtitle, data.getSub_title());
                        holder.setText(R.id.sale_total, getFormatString(R.string.sale, data.getSale_total()));
                        holder.setText(R.id.goods_price, getFormatString(R.string.rmb, data.getPrice()));
                        holder.setText(R.id.goods_preprice, getFormatString(R.string.rmb, data.getPre_price()));

                        // The strike-through marks the original price beside the current one.
                        holder.setFlags(R.id.goods_preprice, Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setURLImageResource(getActivity(), R.id.item_img, data.getGoods_url());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("shop_id", shop_id);
                                // The goods ID is turned into a string to match the other bundle
                                // values, and good_type is fixed at "1".
                                bundle.putString("good_id", data.getGoods_id() + "");
                                bundle.putString("good_type", "1");
                                UIHelper.FragmentGo(getActivity(), GoodsDetailFragment.class, bundle);
                            }
                        });
                    }
                });

            }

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
            public void onResponse(BaseBean<ShopDetailBean> result) {
                bean = result.getReturn_data();
                setText(R.id.detail_title, bean.getInfo().getName());
                setText(R.id.detail_addr, bean.getInfo().getAddr());
                setText(R.id.detail_open, getFormatString(R.string.biz_time, bean.getInfo().getBiz_time()));
                setText(R.id.evaluate_cnt, getFormatString(R.string.eva_cnt, bean.getInfo().getEvaluate_cnt()));
                // The score string is used twice, parsed as a float for the star rating and
                // formatted as text for the label; a non-numeric score throws before the label is
                // set.
                setStar(R.id.detail_star, Float.parseFloat(bean.getInfo().getScore()));
                setText(R.id.park_score, getFormatString(R.string.score, bean.getInfo().getScore()));

                // The picture count and cover image are set only when the shop has at least one
                // picture; otherwise the layout's defaults stay.
                if (bean.getPics() != null && bean.getPics().size() > 0) {
                    setText(R.id.detail_img_cnt, "" + bean.getPics().size());
                    setURLImageResource(activity, R.id.detail_img, bean.getInfo().getImg_url());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Shows the server's error text as a short toast.
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
