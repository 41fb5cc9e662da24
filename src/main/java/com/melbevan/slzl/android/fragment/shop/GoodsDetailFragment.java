/*
 * Shows one product's detail page. It reads shop_id, good_id and good_type from the "bundle" extra
 * of the hosting activity's intent and posts shop_id and goods_id to the goodsInfo endpoint. From
 * the returned bean it fills the name, subtitle, old and current price, sales count and image. The
 * bean's content field is opened as a URL in the WebView, and the loading overlay is hidden when
 * that page finishes. The call button reads the same bean, so it only acts once the request has
 * answered.
 */
package com.melbevan.slzl.android.fragment.shop;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.GoodsDetailBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.PhoneUtils;
import com.melbevan.slzl.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:商品详情Fragment
 */
public class GoodsDetailFragment extends BaseFragment {

    WebView webView;

    /**
     * The IDs come from the launching intent's bundle. shop_id and good_id are sent in the
     * request, under the keys shop_id and goods_id.
     */
    String shop_id, good_id, good_type;
    LinearLayout loadLayout;
    /**
     * Null until the goodsInfo response arrives. The call button's handler checks for that.
     */
    GoodsDetailBean bean;

    @Override
    public int initCreateView() {
        return R.layout.goods_detail_fragment;
    }

    @Override
    public void initViews() {
        mListener.setTitle("商品详情");
        webView = (WebView) findView(R.id.webView);
        loadLayout = (LinearLayout) findView(R.id.loading_layout);
        // With no bundle, nothing below runs: no request, no WebView setup and no call listener.
        // The views keep their layout defaults.
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            //1.获取传递过来的参数
            good_type = getActivity().getIntent().getBundleExtra("bundle").getString("good_type");

            shop_id = getActivity().getIntent().getBundleExtra("bundle").getString("shop_id");
            good_id = getActivity().getIntent().getBundleExtra("bundle").getString("good_id");

            //2.加载商品信息
            loadData();

            //设置WebView
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);//不使用缓存
            // The overlay is hidden only through this callback. If the request fails and no URL is
            // ever loaded, it stays as the layout left it.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    loadLayout.setVisibility(View.GONE);
                }
            });

            findView(R.id.textView10).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bean is assigned only in loadData's onResponse; before that the tap does
                    // nothing. A null or empty phone shows a toast instead of dialing.
                    if (bean == null) return;
                    if (TextUtils.isEmpty(bean.getPhone()))
                        ToastUtils.showShort("暂无电话");
                    else
                        PhoneUtils.dial(bean.getPhone());
                }
            });
        }
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("goods_id", good_id);
        APPRestClient.post("phone_ec/goodsInfo.do", map, new APPRequestCallBack4Obj<GoodsDetailBean>(GoodsDetailBean.class) {
            @Override
            public void onResponse(BaseBean<GoodsDetailBean> response) {
                bean = response.getReturn_data();
                setText(R.id.goods_detail_name, bean.getGoods_name());
                setText(R.id.goods_detail_sub_title, bean.getSub_title());
                // getFormatString puts the price into the rmb string resource. The pre-price then
                // gets a strike-through so it reads as the old price beside the current one.
                setText(R.id.goods_detail_preprice, getFormatString(R.string.rmb, bean.getPre_price()));
                setFlags(R.id.goods_detail_preprice, Paint.STRIKE_THRU_TEXT_FLAG);
                setText(R.id.goods_detail_price, getFormatString(R.string.rmb, bean.getPrice()));
                // The sales total is formatted through the sale string resource, the same one the
                // hotel list rows use.
                setText(R.id.goods_detail_sale, getFormatString(R.string.sale, bean.getSale_total()));
                setURLImageResource(getActivity(), R.id.goods_detail_img, bean.getGoods_url());
                // content is loaded as a URL, not as HTML text. When that page finishes,
                // onPageFinished above hides the loading layout.
                webView.loadUrl(bean.getContent());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Only a toast is shown. bean stays null, so the call button keeps doing nothing.
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
