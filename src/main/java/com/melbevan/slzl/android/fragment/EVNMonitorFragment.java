/*
 * Fills a screen of readings fetched from phone_evn/selSyncEnvId. initViews turns off the title
 * bar through mListener, makes the back button close the activity, and posts Constans.PARK_ID as
 * id. The response callback writes each value into a text view, some by id through the base class
 * setText helper and four through the bound fields. A failed request leaves everything as laid
 * out.
 */
package com.melbevan.slzl.android.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.EVNBean;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.service.APPRestClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：环境监控
 */
public class EVNMonitorFragment extends BaseFragment {

    @Bind(R.id.evn_update)
    TextView evnUpdate;
    @Bind(R.id.evn_pm25)
    TextView evnPm25;
    @Bind(R.id.evn_sd)
    TextView evnSd;
    @Bind(R.id.evn_content)
    TextView evnContent;

    /**
     * Holds the last response body; it is null when the server sent no return_data.
     */
    EVNBean bean;

    @Override
    public int initCreateView() {
        return R.layout.fragment_env_monitor;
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

        Map<String, Object> map = new HashMap<>();
        map.put("id", Constans.PARK_ID);
        APPRestClient.post("phone_evn/selSyncEnvId", map, new APPRequestCallBack4Obj<EVNBean>(EVNBean.class) {

            @Override
            public void onResponse(BaseBean<EVNBean> result) {
                bean=result.getReturn_data();
                // Without return_data nothing is written, so the screen keeps its layout defaults.
                if(bean!=null){
                    setText(R.id.evn_zy,bean.getZY());
                    setText(R.id.env_tq,bean.getTQ());
                    setText(R.id.env_wd,bean.getWD());
                    // Air quality appears twice, with a text prefix here and bare in env_zl; PM2.5
                    // likewise fills both shuzi and evnPm25.
                    setText(R.id.env_kqzl,"空气质量"+bean.getKQZL());
                    setText(R.id.evn_o2,bean.getO2());
                    setText(R.id.env_fylz,bean.getFYLZ());
                    setText(R.id.env_zl,bean.getKQZL());
                    setText(R.id.shuzi,bean.getPM25());
                    evnContent.setText(bean.getHealthMsg());
                    evnPm25.setText(bean.getPM25());
                    evnSd.setText(bean.getSD());
                    // The time string gets a fixed label appended before it is shown.
                    evnUpdate.setText(bean.getSJ()+"更新");
                }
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
