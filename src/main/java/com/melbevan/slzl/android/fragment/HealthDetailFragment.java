/*
 * Shows one item from phone_health/info.do and animates a group of buttons. initViews sets the
 * title and makes foundBtn call setAnim. When the launching intent carries a "bundle" extra, it
 * reads acmsg_id into id and calls loadData, which fills image, title, content and date. setAnim
 * and setAnimListen share the startXY offsets: each button slides for 300 ms, and at the end its
 * real layout is moved by the same offset.
 */
package com.melbevan.slzl.android.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melbevan.entity.BaseBean;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.HealthDetailBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：HealthDetailFragment
 */
public class HealthDetailFragment extends BaseFragment {


    @Bind(R.id.info_detail_img)
    ImageView infoDetailImg;
    @Bind(R.id.info_detail_title)
    TextView infoDetailTitle;
    @Bind(R.id.tournews_detail_date)
    TextView tournewsDetailDate;
    @Bind(R.id.tournews_detail_content)
    TextView tournewsDetailContent;
    @Bind(R.id.found_btn)
    ImageView foundBtn;
    @Bind(R.id.guide_btn)
    ImageView guideBtn;
    @Bind(R.id.env_btn)
    ImageView envBtn;
    @Bind(R.id.home_btn)
    ImageView homeBtn;
    @Bind(R.id.spec_btn)
    ImageView specBtn;
    @Bind(R.id.ticket_btn)
    ImageView ticketBtn;


    /**
     * Stays null when the intent has no bundle, and no request is made then.
     */
    String id;


    /**
     * Offsets in pixels, indexed like the switch in setAnim: 0 guideBtn, 1 envBtn, 2 homeBtn, 3
     * specBtn, 4 ticketBtn.
     */
    List<AnimXY> startXY = new ArrayList<>();

    /**
     * One x/y translation pair; the boxed values are unboxed with intValue when applied, so they
     * must not be null.
     */
    public static class AnimXY {
        public AnimXY(Float x, Float y) {
            this.x = x;
            this.y = y;
        }

        Float x;
        Float y;

        public Float getX() {

            return x;
        }

        public void setX(Float x) {
            this.x = x;
        }

        public Float getY() {
            return y;
        }

        public void setY(Float y) {
            this.y = y;
        }
    }

    @Override
    public int initCreateView() {
        return R.layout.fragment_tournews_detail;
    }

    @Override
    public void initViews() {
        mListener.setTitle("康养详情");

        foundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAnim();
            }
        });

        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            id = getActivity().getIntent().getBundleExtra("bundle").getString("acmsg_id");
            loadData();
        }

    }


    /**
     * Every call appends five more offsets. Only indices 0 to 4 match a case, later entries fall
     * to default, and the listener reads the first five, so each click moves the same buttons by
     * the same amounts.
     */
    void setAnim() {
        // The offsets form a left-facing arc: up 150, up-left 100/100, left 150, down-left
        // 100/100, down 150. For example, guideBtn with top 600 ends at top 450.
        startXY.add(new AnimXY(0f, -150f));
        startXY.add(new AnimXY(-100f, -100f));
        startXY.add(new AnimXY(-150f, 0f));
        startXY.add(new AnimXY(-100f, 100f));
        startXY.add(new AnimXY(0f, 150f));

        for (int i = 0; i < startXY.size(); i++) {
            TranslateAnimation ta = new TranslateAnimation(0, startXY.get(i).getX(), 0, startXY.get(i).getY());
            ta.setDuration(300);
            switch (i) {
                case 0:
                    setAnimListen(ta, guideBtn, 0);
                    guideBtn.startAnimation(ta);
                    break;
                case 1:
                    setAnimListen(ta, envBtn, 1);
                    envBtn.startAnimation(ta);
                    break;
                case 2:
                    setAnimListen(ta, homeBtn, 2);
                    homeBtn.startAnimation(ta);
                    break;
                case 3:
                    setAnimListen(ta, specBtn, 3);
                    specBtn.startAnimation(ta);
                    break;
                case 4:
                    setAnimListen(ta, ticketBtn, 4);
                    ticketBtn.startAnimation(ta);
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * pos indexes startXY, so the layout move at the end matches the offset the slide used.
     */
    void setAnimListen(final TranslateAnimation ta, final ImageView iv, final int pos) {
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation shifts only the drawing, not the bounds, so without the layout
                // call the button would snap back and its touch area would stay behind.
                // clearAnimation first stops the finished transform being drawn over the new
                // position.
                iv.clearAnimation();
                // intValue truncates, but the offsets are whole numbers, so nothing is lost.
                int left = iv.getLeft() + startXY.get(pos).getX().intValue();
                int top = iv.getTop() + startXY.get(pos).getY().intValue();
                int width = iv.getWidth();
                int height = iv.getHeight();
                iv.layout(left, top, left + width, top + height);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        APPRestClient.post("phone_health/info.do", map, new APPRequestCallBack4Obj<HealthDetailBean>(HealthDetailBean.class) {

            @Override
            public void onResponse(BaseBean<HealthDetailBean> result) {
                // Cover, title, content and time all come from the same return_data object; an
                // answer without it shows nothing.
                if (result.getReturn_data() == null) {
                    return;
                }
                ImageLoader.DownLoadPic(getActivity(), result.getReturn_data().getCover(), infoDetailImg);
                infoDetailTitle.setText(result.getReturn_data().getTitle());
                tournewsDetailContent.setText(result.getReturn_data().getContent());
                tournewsDetailDate.setText(result.getReturn_data().getTime());
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // On failure only the message is shown; the views stay empty.
                ToastUtils.showShort(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
