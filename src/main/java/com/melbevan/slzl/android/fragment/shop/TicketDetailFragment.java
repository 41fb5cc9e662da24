/*
 * Shows one park's details and its tickets, keyed by the park_id in the activity intent's "bundle"
 * extra. initViews attaches the address click handler and sends two requests: queryParkInfo.do
 * fills the header and stores bean, and queryGoodsList.do builds the ticket list's adapter.
 * Tapping a ticket opens a full-screen popup that holds a WebView on the ticket's url, a button
 * that opens the dialer with the park's phone number, and a close button. The address opens
 * NaviFragment with the park's coordinates.
 */
package com.melbevan.slzl.android.fragment.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewAdapter;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.TicketDetailBean;
import com.melbevan.slzl.android.entity.TicketDetailListBean;
import com.melbevan.slzl.android.map.NaviFragment;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.PopWindowUtil;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 门票详情
 */
public class TicketDetailFragment extends BaseFragment {

    /**
     * Assigned only in the queryParkInfo.do response. The address click and the popup's phone
     * button both read it, and do nothing until then.
     */
    TicketDetailBean bean;

    /**
     * Set only in the queryGoodsList.do response; its tickets back the adapter built there.
     */
    TicketDetailListBean listBean;

    /**
     * Sent as the type field of the ticket list request.
     */
    String ticketType = "1";

    @Override
    public int initCreateView() {
        return R.layout.fragment_ticket_detail;
    }

    @Override
    public void initViews() {
        mListener.setTitle("门票详情");

        // Attached before any data arrives; the handler waits on bean.
        findView(R.id.detail_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("navi_type", "1");
                // The address goes in as navi_title and no navi_addr is sent, unlike the specialty
                // detail screen.
                bundle.putString("navi_title", bean.getInfo().getAddress());
                // lat and lng are strings parsed at click time; a non-numeric value throws
                // NumberFormatException here.
                bundle.putDouble("lat", Double.parseDouble(bean.getInfo().getLat()));
                bundle.putDouble("lng", Double.parseDouble(bean.getInfo().getLng()));
                UIHelper.FragmentGo(getActivity(), NaviFragment.class, bundle);
            }
        });

        // Both requests use the park_id the ticket list hands over in the "bundle" extra.
        loadData();

        loadList();
    }

    private void loadList() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", ticketType);
        map.put("page", "1");
        map.put("limit", "5");
        // The intent's park_id goes out under the key tpark_id. getBundleExtra returns null when
        // the intent has no "bundle" extra, and the getString that follows then throws
        // NullPointerException.
        map.put("tpark_id", getActivity().getIntent().getBundleExtra("bundle").getString("park_id"));
        APPRestClient.post("phone_ticket/queryGoodsList.do", map, new APPRequestCallBack4Obj<TicketDetailListBean>(TicketDetailListBean.class) {
            @Override
            public void onResponse(BaseBean<TicketDetailListBean> result) {
                listBean = result.getReturn_data();
                RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);

                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(new BaseRecyclerViewAdapter<TicketDetailListBean.TicketsBean>(getActivity(), listBean.getTickets(), R.layout.item_detail_ticket) {
                    @Override
                    protected void bindData(BaseViewHolder holder, final TicketDetailListBean.TicketsBean data, int position) {
                        // Stock and sales get their labels here, pre_price gets a 元 suffix, and
                        // ticket_price is shown as returned.
                        holder.setText(R.id.quantity, "库存" + data.getQuantity() + "张");
                        holder.setText(R.id.ticket_preprice, data.getPre_price() + "元");
                        holder.setText(R.id.ticket_price, data.getTicket_price());
                        holder.setText(R.id.tickit_sale, "销量" + data.getSale_total());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new popup view is inflated on every tap with no parent, so
                                // each popup starts with a fresh WebView.
                                View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_ticket_detail, null);
                                popView.findViewById(R.id.phone_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (bean == null) return;
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and does not place the call. FLAG_ACTIVITY_NEW_TASK
                                        // starts the dialer in a new task.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getInfo().getPhone()));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                });

                                popView.findViewById(R.id.detail_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dismisses through the shared PopWindowUtil instance, the
                                        // same one that shows the popup below.
                                        PopWindowUtil.getInstance().dissmiss();
                                    }
                                });

                                WebView webView = (WebView) popView.findViewById(R.id.ticket_webview);
                                // JavaScript, DOM storage and the database API are turned on so
                                // the ticket page can use them.
                                webView.getSettings().setJavaScriptEnabled(true);
                                // 开启 DOM storage API 功能
                                webView.getSettings().setDomStorageEnabled(true);
                                //开启 database storage API 功能
                                webView.getSettings().setDatabaseEnabled(true);
                                // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one
                                // exists, even an expired one, and goes to the network only
                                // otherwise.
                                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                                webView.getSettings().setAppCacheEnabled(true);
                                // A plain WebViewClient keeps link navigation inside this WebView
                                // instead of handing it to an external browser.
                                webView.setWebViewClient(new WebViewClient());
                                webView.loadUrl(data.getUrl());
                                // The popup is shown only after every listener and the page load
                                // are set up.
                                PopWindowUtil.getInstance().makeFullScreenPop(getActivity(), popView).showWithAnim(getActivity(), popView);
                            }
                        });
                    }
                });
            }

            // Ticket list failures are ignored, and the list stays without an adapter.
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
        map.put("tpark_id", getActivity().getIntent().getBundleExtra("bundle").getString("park_id"));
        APPRestClient.post("phone_ticket/queryParkInfo.do", map, new APPRequestCallBack4Obj<TicketDetailBean>(TicketDetailBean.class) {
            @Override
            public void onResponse(BaseBean<TicketDetailBean> result) {
                bean = result.getReturn_data();
                setText(R.id.detail_title, bean.getInfo().getPark_name());
                setText(R.id.detail_addr, bean.getInfo().getAddress());
                setText(R.id.detail_open, "营业时间：" + bean.getInfo().getBiz_time());
                setText(R.id.evaluate_cnt, bean.getInfo().getEvaluate_cnt() + "条评论");
                // The score string drives the stars as a float (for example "4.5" gives 4.5) and
                // is shown as text with a 分 suffix.
                setStar(R.id.detail_star, Float.parseFloat(bean.getInfo().getScore()));
                setText(R.id.park_score, bean.getInfo().getScore() + "分");
                // The album field is loaded as the header image URL.
                setURLImageResource(getActivity(), R.id.detail_img, bean.getInfo().getAlbum());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // After a failure bean stays null, so the address and phone buttons do nothing.
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
