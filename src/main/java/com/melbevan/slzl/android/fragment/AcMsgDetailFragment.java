/*
 * Shows one news item's detail and a fan-out button menu. initViews sets the title and hooks
 * foundBtn to setAnim. When the host activity's intent has a "bundle" extra, it posts that extra's
 * "acmsg_id" to phone_index/msgInfo.do and fills the image, title, content and date from the
 * reply. setAnim slides five buttons outward, and setAnimListen moves each one to where its
 * animation ended, reading the same startXY entry by index.
 */
package com.melbevan.slzl.android.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.AcMsgDetailBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯详情
 */
public class AcMsgDetailFragment extends BaseFragment {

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
     * Pixel offsets filled by setAnim; setAnimListen reads entry pos, so index i must line up with
     * the button animated in case i.
     */
    List<HealthDetailFragment.AnimXY> startXY = new ArrayList<>();


    @Override
    public int initCreateView() {
        return R.layout.fragment_tournews_detail;
    }

    @Override
    public void initViews() {
        mListener.setTitle("详情");
        foundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnim();
            }
        });


       // Reads the activity's intent rather than getArguments(); without a "bundle" extra no
       // request is sent and the views keep their layout content.
       if (getActivity().getIntent().getBundleExtra("bundle")!=null) {
           String id = getActivity().getIntent().getBundleExtra("bundle").getString("acmsg_id");

           Map<String, Object> map = new HashMap<>();
           // A missing "acmsg_id" makes getString return null, which goes into the map as the id.
           map.put("id", id);
           APPRestClient.post("phone_index/msgInfo.do", map, new APPRequestCallBack<AcMsgDetailBean>(AcMsgDetailBean.class) {
               @Override
               public void onResponse(AcMsgDetailBean result) {

                   // Every field is read straight from getReturn_data(); an answer without it
                   // shows nothing.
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
                   // A failure is only logged; the views stay as the layout left them.
                   Logs.d("Error", errorMsg);
               }

               @Override
               public void onFinish() {
               }
           });
       }
    }
    /**
     * Each call appends five offsets, and the switch pairs index i with one button: 0 guideBtn up
     * 150, 1 envBtn up-left by 100 and 100, 2 homeBtn left 150, 3 specBtn down-left, 4 ticketBtn
     * down 150. Together they fan the buttons out to the left of their places. Indices past 4
     * match no case.
     */
    void setAnim() {
        startXY.add(new HealthDetailFragment.AnimXY(0f,-150f));
        startXY.add(new HealthDetailFragment.AnimXY(-100f,-100f));
        startXY.add(new HealthDetailFragment.AnimXY(-150f,0f));
        startXY.add(new HealthDetailFragment.AnimXY(-100f,100f));
        startXY.add(new HealthDetailFragment.AnimXY(0f,150f));

        for (int i=0;i<startXY.size();i++){
            // Runs from the view's own place to the offset over 300 ms. It moves only the drawing,
            // not the view's bounds or touch area, which is why the end listener relays the view
            // out.
            TranslateAnimation anim = new TranslateAnimation(0, startXY.get(i).getX(),0, startXY.get(i).getY());
            anim.setDuration(300);
            switch (i){
                case 0:
                    setAnimListen(anim,guideBtn,0);
                    guideBtn.startAnimation(anim);
                    break;
                case 1:
                    setAnimListen(anim,envBtn,1);
                    envBtn.startAnimation(anim);
                    break;
                case 2:
                    setAnimListen(anim,homeBtn,2);
                    homeBtn.startAnimation(anim);
                    break;
                case 3:
                    setAnimListen(anim,specBtn,3);
                    specBtn.startAnimation(anim);
                    break;
                case 4:
                    setAnimListen(anim,ticketBtn,4);
                    ticketBtn.startAnimation(anim);
                    break;
            }

        }

    }

    // Moves the button to its animated end position once the animation finishes
    void setAnimListen(TranslateAnimation ta,final ImageView iv,final int pos){
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv.clearAnimation();
                // Example: envBtn at left 500, top 800, 80 by 80, with offset (-100, -100) is laid
                // out at 400, 700, 480, 780. intValue truncates toward zero, so a fractional
                // offset loses its fraction.
                int left = iv.getLeft()+startXY.get(pos).getX().intValue();
                int top = iv.getTop()+startXY.get(pos).getY().intValue();
                int width = iv.getWidth();
                int height = iv.getHeight();
                // Calling layout directly moves the view only until its parent lays out its
                // children again.
                iv.layout(left
                        ,top
                        ,left + width
                        ,top + height);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Pairs two boxed Float offsets set by the constructor; unboxing a null one in arithmetic
     * throws a NullPointerException.
     */
    public static class AnimXY{
        Float x;
        Float y;

        public AnimXY(Float x, Float y) {
            this.x = x;
            this.y = y;
        }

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
}
