/*
 * Shows one park's promotional video as a single item_near card: it loads park info for
 * Constans.PARK_ID from phone_index/parkInfo.do, then fills in the picture and title. The play
 * button opens the video URL in a video/mp4 ACTION_VIEW intent, so any installed app that handles
 * that type can play it. The click handler and the network callback share the bean field, which
 * stays null until the response arrives.
 */
package com.melbevan.slzl.android.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.ParkInfoBean;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.DialogUtils;
import com.melbevan.slzl.utils.NetworkUtils;
import com.melbevan.slzl.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoFragment_bak extends BaseFragment {
    /**
     * Set only in onResponse; after a failure it stays null and the play button does nothing.
     */
    private ParkInfoBean bean;
    @Override
    public int initCreateView() {
        // The list-row layout is used as the whole fragment view.
        return R.layout.item_near;
    }

    @Override
    public void initViews() {
        mListener.setTitle("视频宣传");
        loadData();
        findView(R.id.recommend_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to play until the park info has come. Off wifi, playback starts only
                // after the user confirms the dialog. On wifi it starts at once.
                if (bean == null) return;
                if (!NetworkUtils.isWifiAvailable()) {
                    DialogUtils.starSureDialog(activity, "当前非wifi网络，是否继续观看视频", "观看视频", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(bean.getInfo().getVideo()), "video/mp4");
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(bean.getInfo().getVideo()), "video/mp4");
                    getActivity().startActivity(intent);
                }

            }
        });
    }

    void loadData() {
        Map<String, Object> map = new HashMap<>();
        // Whatever park id was last stored in Constans is used; ParkListMapFragment's marker click
        // is one place that sets it.
        map.put("queryPrakId", Constans.PARK_ID);
        APPRestClient.post("phone_index/parkInfo.do", map, new APPRequestCallBack4Obj<ParkInfoBean>(ParkInfoBean.class) {
            @Override
            public void onResponse(BaseBean<ParkInfoBean> result) {
                bean = result.getReturn_data();
                // The round image and the title are filled in only after the response, so until
                // then the card shows what the layout provides.
                setURLRoundImageResource(activity, R.id.recommend_img, bean.getInfo().getVideo_pic());
                setText(R.id.recommend_title, bean.getInfo().getName());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Only a toast appears; bean stays null.
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
