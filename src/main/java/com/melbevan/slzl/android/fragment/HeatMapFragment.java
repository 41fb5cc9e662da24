/*
 * Shows data from phone_passengerFlow/monitor.do. initViews turns off the title bar through
 * mListener, makes back close the activity, and posts the request. The response fills today's and
 * the historical count, and only then configures the WebView and loads the returned url. A failed
 * request leaves all three empty.
 */
package com.melbevan.slzl.android.fragment;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.HeatMapBean;
import com.melbevan.slzl.service.APPRestClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：HeatMapFragment
 */
public class HeatMapFragment extends BaseFragment {


    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.day_count)
    TextView dayCount;
    @Bind(R.id.history_count)
    TextView historyCount;

    @Override
    public int initCreateView() {
        return R.layout.fragment_tourflow;
    }

    @Override
    public void initViews() {
        mListener.showTitlebar(false);
        findView(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // The endpoint is called with no parameters, so the map stays empty.
        Map<String, Object> map = new HashMap<>();
        APPRestClient.post("phone_passengerFlow/monitor.do", map, new APPRequestCallBack4Obj<HeatMapBean>(HeatMapBean.class) {
            @Override
            public void onResponse(BaseBean<HeatMapBean> result) {
                // Appending "" makes a String, so setText(CharSequence) is used rather than the
                // setText(int) overload that reads a resource id.
                dayCount.setText(result.getReturn_data().getTodayCount() + "");
                historyCount.setText(result.getReturn_data().getHistoryCount() + "");
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setDatabaseEnabled(true);
                // Cached resources are used whenever present, even if expired, and the network
                // only otherwise.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.getSettings().setAppCacheEnabled(true);
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(result.getReturn_data().getUrl());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }


}
