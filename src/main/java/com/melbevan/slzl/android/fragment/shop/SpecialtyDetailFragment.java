/*
 * Shows one shop's details and its first five goods, both keyed by the shop_id that the caller
 * puts in the activity intent's "bundle" extra. initViews reads that id, sends the shopDetail.do
 * and goodsList.do requests side by side, and attaches the address and picture-count click
 * handlers. The detail response stores bean and fills the header views. The goods response builds
 * the RecyclerView's layout manager and adapter itself. Tapping the address opens NaviFragment,
 * the picture count opens PicListFragment, and a goods row opens GoodsDetailFragment with the same
 * shop_id.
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
 * 特品详情
 */
public class SpecialtyDetailFragment extends BaseFragment {

    /**
     * Assigned only in the shopDetail.do response. The address and picture click handlers read it,
     * and do nothing until that response has arrived.
     */
    ShopDetailBean bean;
    /**
     * Read once in initViews, then sent in both requests and passed on unchanged when a goods row
     * is tapped.
     */
    String shop_id;

    /**
     * Both are set only in the goodsList.do response, where datas becomes the same list that is
     * handed to the adapter; nothing else here reads them.
     */
    ShopDetailListBean shopBean;
    List<ShopDetailListBean.ListBean> datas = new ArrayList<>();

    @Override
    public int initCreateView() {
        // The ticket detail screen inflates this same layout, so the view ids used below are
        // shared with it.
        return R.layout.fragment_ticket_detail;
    }

    @Override
    public void initViews() {
        mListener.setTitle("商家详情");
        // Without the "bundle" extra no request is sent and neither click handler is attached, so
        // the layout keeps its defaults.
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            shop_id = getActivity().getIntent().getBundleExtra("bundle").getString("shop_id");
            // The two requests are independent and their responses may arrive in either order.
            // Only loadData sets bean, so the click handlers depend on it alone.
            loadData();
            loadList();

            findView(R.id.detail_addr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean == null) return;
                    Bundle bundle = new Bundle();
                    // Unlike the ticket detail screen, which sends its address as navi_title and
                    // no navi_addr, this screen passes the address and the shop name separately.
                    bundle.putString("navi_type", "1");
                    bundle.putString("navi_addr", bean.getInfo().getAddr());
                    bundle.putString("navi_title", bean.getInfo().getName());
                    // lat and lng arrive as strings and are parsed only when the user clicks.
                    // Double.parseDouble throws NumberFormatException on a non-numeric value and
                    // NullPointerException on null.
                    bundle.putDouble("lat", Double.parseDouble(bean.getInfo().getLat()));
                    bundle.putDouble("lng", Double.parseDouble(bean.getInfo().getLng()));
                    UIHelper.FragmentGo(getActivity(), NaviFragment.class, bundle);
                }
            });

            // The handler sits on the picture-count view, whose text is set only when the detail
            // has at least one picture.
            findView(R.id.detail_img_cnt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putString("sys_url", bean.getSys_url());
                    // The cast succeeds only when getPics returns an ArrayList at runtime; any
                    // other List type throws ClassCastException here.
                    bundle.putStringArrayList("pics", (ArrayList<String>) bean.getPics());
                    UIHelper.FragmentGo(getActivity(), PicListFragment.class, bundle);
                }
            });
        }
    }

    /**
     * Only page 1 is requested, with a limit of 5, so at most five goods are shown and this screen
     * has no paging.
     */
    private void loadList() {
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("page", "1");
        map.put("limit", "5");
        APPRestClient.post("phone_ec/goodsList.do", map, new APPRequestCallBack4Obj<ShopDetailListBean>(ShopDetailListBean.class) {
            @Override
            public void onResponse(BaseBean<ShopDetailListBean> result) {
                shopBean = result.getReturn_data();
                datas = shopBean.getList();
                // The RecyclerView gets its layout manager and adapter only here. It shows nothing
                // until this response arrives, and nothing at all if the request fails.
                RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new BaseRecyclerViewAdapter<ShopDetailListBean.ListBean>(
                        getActivity(), shopBean.getList(), R.layout.item_detail_food) {
                    @Override
                    protected void bindData(BaseViewHolder holder, final ShopDetailListBean.ListBean data, int position) {
                        holder.setText(R.id.goods_name, data.getGoods_name());
                        holder.setText(R.id.subtitle, data.getSub_title());
                        holder.setText(R.id.sale_total, getResources().getString(R.string.sale, data.getSale_total()));
                        holder.setText(R.id.goods_preprice, getResources().getString(R.string.rmb, data.getPre_price()));
                        // The strike-through marks pre_price, which is shown next to the price
                        // that is not struck through.
                        holder.setFlags(R.id.goods_preprice, Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setText(R.id.goods_price, getResources().getString(R.string.rmb, data.getPrice()));
                        holder.setURLImageResource(getActivity(), R.id.item_img, data.getGoods_url());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("shop_id", shop_id);
                                // goods_id is turned into a string by concatenation, whatever its
                                // type; good_type is the constant "2" from this screen.
                                bundle.putString("good_id", data.getGoods_id() + "");
                                bundle.putString("good_type", "2");
                                UIHelper.FragmentGo(getActivity(), GoodsDetailFragment.class, bundle);
                            }
                        });
                    }
                });
            }

            // List failures are ignored, with no toast and no retry.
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
                setURLImageResource(activity, R.id.detail_img, bean.getInfo().getImg_url());
                setText(R.id.detail_title, bean.getInfo().getName());
                setText(R.id.detail_addr, bean.getInfo().getAddr());
                setText(R.id.detail_open, "营业时间：" + bean.getInfo().getBiz_time());
                setText(R.id.evaluate_cnt, bean.getInfo().getEvaluate_cnt() + "条评论");
                // The score string feeds both the star bar, parsed to a float (for example "4.5"
                // gives 4.5 stars), and the R.string.score text, where it goes in unchanged.
                setStar(R.id.detail_star, Float.parseFloat(bean.getInfo().getScore()));
                setText(R.id.park_score, getFormatString(R.string.score, bean.getInfo().getScore()));
                // With no pictures the count view keeps the layout's own text, and its click
                // handler still runs.
                if (bean.getPics() != null && bean.getPics().size() > 0) {
                    setText(R.id.detail_img_cnt, bean.getPics().size() + "");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // On failure bean stays null, so the address and picture handlers keep doing
                // nothing.
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
