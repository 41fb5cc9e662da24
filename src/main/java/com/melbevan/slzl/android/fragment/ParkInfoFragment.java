/*
 * Shows the details of one park. initViews takes park_id from the hosting activity's intent
 * bundle, wires the address tap to navigation and calls loadData, which posts the id to
 * phone_index/parkInfo.do. A response carrying data is kept in parkInfoBean and handed to
 * initData, which fills the views, loads the page URL into the WebView and attaches the video,
 * picture list and dial handlers. parkInfoBean is the state these handlers share, and each one
 * reads it when tapped rather than when attached. Without the bundle no request is made and the
 * views keep their layout contents.
 */
package com.melbevan.slzl.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.ParkInfoBean;
import com.melbevan.slzl.android.fragment.menu.PicListFragment;
import com.melbevan.slzl.android.map.NaviFragment;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.UIHelper;
import com.melbevan.utils.StringUtil;
import com.melbevan.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParkInfoFragment extends BaseFragment {
    @Bind(R.id.introduction_title)
    TextView introductionTitle;
    @Bind(R.id.park_addr)
    TextView parkAddr;
    @Bind(R.id.parkinfo_pic_cnt)
    TextView parkinfoPicCnt;
    @Bind(R.id.parkinfo_img)
    ImageView parkinfoImg;
    @Bind(R.id.park_open_date)
    TextView parkOpenDate;
    @Bind(R.id.park_tel)
    TextView parkTel;
    @Bind(R.id.park_ev)
    TextView parkEv;
    @Bind(R.id.park_star)
    RatingBar parkStar;
    @Bind(R.id.park_score)
    TextView parkScore;
    @Bind(R.id.park_info_web)
    WebView webView;
    /**
     * Empty until initViews reads park_id from the bundle; loadData sends whatever it holds.
     */
    String id = "";
    /**
     * Null until a response with data arrives; the address handler checks for that, while the
     * handlers set in initData exist only after it is set.
     */
    private ParkInfoBean parkInfoBean;

    @Override
    public int initCreateView() {
        return R.layout.parkinfo_fragment;
    }

    @Override
    public void initViews() {
        mListener.setTitle("景点介绍");
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            id = getActivity().getIntent().getBundleExtra("bundle").getString("park_id");
            // The navigation bundle is built from parkInfoBean when the address is tapped, not
            // when the listener is attached, so it uses whatever data the response delivered. A
            // tap before that, or after the request failed, does nothing.
            findView(R.id.park_addr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (parkInfoBean == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("navi_type", "1");
                    bundle.putString("navi_addr", parkInfoBean.getInfo().getAddr());
                    bundle.putString("navi_title", parkInfoBean.getInfo().getName());
                    // Coordinates arrive as strings and are parsed to doubles only at tap time,
                    // for the navigation screen.
                    bundle.putDouble("lat", Double.parseDouble(parkInfoBean.getInfo().getLat()));
                    bundle.putDouble("lng", Double.parseDouble(parkInfoBean.getInfo().getLng()));
                    UIHelper.FragmentGo(getActivity(), NaviFragment.class, bundle);
                }
            });
            loadData();
        }
    }

    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("queryPrakId", id);
        // The callback parses the reply's return_data into a ParkInfoBean.
        APPRestClient.post("phone_index/parkInfo.do", map, new APPRequestCallBack4Obj<ParkInfoBean>(ParkInfoBean.class) {
            @Override
            public void onResponse(BaseBean<ParkInfoBean> result) {
                parkInfoBean = result.getReturn_data();
                // An answer without return_data shows nothing.
                if (parkInfoBean != null) {
                    initData();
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

    void initData() {
        // The count and thumbnail appear only when the picture list has entries; with none, the
        // count keeps the visibility the layout gives it.
        if (parkInfoBean.getPics() != null && parkInfoBean.getPics().size() > 0) {
            parkinfoPicCnt.setVisibility(View.VISIBLE);
            // Prefixing "" turns the size into text, for example 3 becomes "3"; passing the int
            // directly would make TextView treat it as a string resource id.
            parkinfoPicCnt.setText("" + parkInfoBean.getPics().size());
            ImageLoader.DownLoadPic(getActivity(), parkInfoBean.getInfo().getVideo_pic(), parkinfoImg);
        }
        webView.loadUrl(parkInfoBean.getInfo().getUrl());
        // The play button appears only when a video URL exists; the tap hands that URL through
        // ACTION_VIEW to an app that plays video/mp4.
        if (StringUtil.isNotEmpty(parkInfoBean.getInfo().getVideo())) {
            findView(R.id.park_info_btn_play).setVisibility(View.VISIBLE);
            findView(R.id.park_info_btn_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(parkInfoBean.getInfo().getVideo());
                    intent.setDataAndType(uri, "video/mp4");
                    getActivity().startActivity(intent);
                }
            });
        }

        // The count label opens the picture list with sys_url and the pics list;
        // putStringArrayList takes an ArrayList, hence the cast.
        findView(R.id.parkinfo_pic_cnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("sys_url", parkInfoBean.getSys_url());
                bundle.putStringArrayList("pics", (ArrayList<String>) parkInfoBean.getPics());
                UIHelper.FragmentGo(getActivity(), PicListFragment.class, bundle);
            }
        });
        // The score string is parsed as a float for the stars and shown as text with a "分" suffix.
        // For example, "4.5" gives 4.5 stars and "4.5分"; a park without a score gets no stars.
        setStar(R.id.park_star, StringUtil.isEmpty(parkInfoBean.getInfo().getScore())
                ? 0 : Float.parseFloat(parkInfoBean.getInfo().getScore()));
        setText(R.id.park_score, parkInfoBean.getInfo().getScore() + "分");
        setURLImageResource(getActivity(), R.id.parkinfo_img, parkInfoBean.getInfo().getVideo_pic());
        introductionTitle.setText(parkInfoBean.getInfo().getName());
        parkAddr.setText(parkInfoBean.getInfo().getAddr());
        // Opening hours and phone number are shown after fixed labels.
        parkOpenDate.setText("营业时间：" + parkInfoBean.getInfo().getBiz_time());
        parkTel.setText("咨询电话：" + parkInfoBean.getInfo().getTel());
        parkTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL fills the number into the dialer without placing the call; an empty
                // number makes the tap do nothing.
                if (!TextUtils.isEmpty(parkInfoBean.getInfo().getTel())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + parkInfoBean.getInfo().getTel()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }
}
