/*
 * Binds a single row that holds an image carousel and a vertically scrolling notice line for the
 * vlayout-based home list. Each bind rebuilds the slide list from the two beans given to the
 * constructor or to setData. An optional video slide taken from the park info comes first, marked
 * by No "-1", and the home ad list follows it. The page-change and click listeners test that
 * marker at index 0 to show the play icon and to launch the video instead of a web page.
 * GlideImageLoader draws each slide from the bean's path.
 */
package com.melbevan.slzl.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.activity.WebActivity;
import com.melbevan.slzl.android.entity.HomeListBean;
import com.melbevan.slzl.android.entity.HomeListBean.AdListBean;
import com.melbevan.slzl.android.entity.ParkInfoBean;
import com.melbevan.slzl.utils.DialogUtils;
import com.melbevan.slzl.utils.NetworkUtils;
import com.melbevan.slzl.view.VerticalScrollTextView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends DelegateAdapter.Adapter {

    /**
     * Returned as is from onCreateLayoutHelper, so the row's placement comes from the caller's
     * helper.
     */
    private LayoutHelper helper;
    private LayoutInflater inflater;
    public Context context;
    /**
     * True while the current slide list starts with the video slide; recomputed at the start of
     * every bind.
     */
    private boolean has_video = false;
    /**
     * The slide beans handed to the banner. The listeners read this same list, so a position in a
     * callback indexes it directly.
     */
    private List<AdListBean> banners = new ArrayList<>();
    /**
     * Notice titles in server order, optionally followed by one weather line. Each index matches
     * notice_list except that trailing line.
     */
    private List<String> notices = new ArrayList<>();
    private HomeListBean homeListBean ;
    private ParkInfoBean parkinfobean;
    public HomeBannerAdapter(Context context, LayoutHelper helper, HomeListBean homeListBean,ParkInfoBean parkinfobean) {
        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.homeListBean = homeListBean;
        this.parkinfobean = parkinfobean;
    }


    /**
     * Only replaces the beans; the view shows them on the next onBindViewHolder.
     */
    public void setData(HomeListBean homeListBean,ParkInfoBean parkinfobean) {
        this.homeListBean = homeListBean;
        this.parkinfobean = parkinfobean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_home_type1, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Cleared and refilled on every bind so that repeated binds do not accumulate slides.
        banners.clear();
        has_video = false;
        if (parkinfobean!=null){
            // An empty video string means no video slide; the park bean must carry a non-null info
            // and video here.
            if (!parkinfobean.getInfo().getVideo().equals("")){
                has_video = true;
                AdListBean videoSlide = new AdListBean();
                // No "-1" is the marker the listeners test at position 0; url holds the video
                // address and path holds the poster image.
                videoSlide.setNo("-1");
                videoSlide.setUrl(parkinfobean.getInfo().getVideo());
                videoSlide.setPath(parkinfobean.getInfo().getVideo_pic());

                banners.add(videoSlide);
            }
        }
        // The banner and the notices are configured only when home data exists; with park info
        // alone the video slide is built but not shown.
        if (homeListBean != null){
            for (int i =0;i<homeListBean.getAd_list().size();i++){
                banners.add(homeListBean.getAd_list().get(i));
            }
            notices.clear();
            for (int i=0;i<homeListBean.getNotice_list().size();i++){
                notices.add(homeListBean.getNotice_list().get(i).getTitle());
            }
            if (homeListBean.getBdWeather() != null){
                // Appended after the titles, so it sits at index notice_list.size(), which the
                // notice click listener rejects.
                notices.add("实时天气："+ homeListBean.getBdWeather().getWeather() + "，温度：" + homeListBean.getBdWeather().getTemperature() +"℃");
            }
            //基本设置
            myViewHolder.banner.setBannerStyle(1);
            // The loader receives AdListBean objects, not URLs, because setImages is given the
            // bean list.
            myViewHolder.banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            myViewHolder.banner.setImages(banners);
            //设置轮播动画
            myViewHolder.banner.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            myViewHolder.banner.isAutoPlay(true);
            //设置轮播时间
            myViewHolder.banner.setDelayTime(3000);
            //设置指示器位置（当banner模式中有指示器时）
            myViewHolder.banner.setIndicatorGravity(7);
            //banner设置方法全部调用完毕时最后调用
            myViewHolder.banner.start();

            //如果有视频导览，默认首图为导览
            if (has_video) {
                myViewHolder.recommend_play.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.recommend_play.setVisibility(View.GONE);
            }
            // Keeps recommend_play in step with the visible slide: it is shown only on page 0 when
            // that slide is the video one.
            myViewHolder.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {
                    if (position == 0 && banners.get(0).getNo().equals("-1")) {
                        myViewHolder.recommend_play.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.recommend_play.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            myViewHolder.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Worked case: a video plus two ads gives three slides. Tapping page 0 plays
                    // the video, and tapping page 2 opens banners.get(2), the second ad, in
                    // WebActivity.
                    if (position == 0 && banners.get(0).getNo().equals("-1")) {
                        myViewHolder.recommend_play.setVisibility(View.VISIBLE);
                        // Off Wi-Fi the video starts only from the confirmation dialog's button;
                        // on Wi-Fi it opens at once through an ACTION_VIEW intent typed video/mp4.
                        if (!NetworkUtils.isWifiAvailable()) {
                            DialogUtils.starSureDialog(context, "当前非wifi网络，是否继续观看视频", "观看视频", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri uri = Uri.parse(banners.get(0).getUrl());
                                    intent.setDataAndType(uri, "video/mp4");
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(banners.get(0).getUrl());
                            intent.setDataAndType(uri, "video/mp4");
                            context.startActivity(intent);
                        }
                    } else {
                        myViewHolder.recommend_play.setVisibility(View.GONE);
                        Intent i = new Intent(context, WebActivity.class);
                        i.putExtra("web_title", "活动详情");
                        i.putExtra("web_url", banners.get(position).getUrl());
                        context.startActivity(i);
                    }
                }
            });
            // Stopped before the list is swapped and started again after, so scrolling resumes
            // over the new notices.
            myViewHolder.vsTextView.stop();
            myViewHolder.vsTextView.setNotices(notices);
            myViewHolder.vsTextView.setOnSwitcherClickListener(new VerticalScrollTextView.SwitcherClickListener() {
                @Override
                public void onSwitcherClick(int which) {
                    // Example: three notices plus the weather line give indices 0 to 3. Indices 0
                    // to 2 open the matching notice URL, and 3, the weather line, does nothing.
                    if (which>=0&&which<homeListBean.getNotice_list().size()) {
                        Intent i = new Intent(context, WebActivity.class);
                        i.putExtra("web_title", "公告详情");
                        i.putExtra("web_url", homeListBean.getNotice_list().get(which).getUrl());
                        context.startActivity(i);
                    }
                }
            });
            myViewHolder.vsTextView.start();
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever data is present; without home data the row keeps its
        // inflated state.
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public Banner banner;
        public ImageView recommend_play;
        public VerticalScrollTextView vsTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            recommend_play = itemView.findViewById(R.id.recommend_play);
            vsTextView = itemView.findViewById(R.id.notice_info);
        }
    }

    /**
     * Used for every slide. It stretches the image over the view with FIT_XY and loads the bean's
     * path through the project's own ImageLoader, which is named in full because the banner
     * library's ImageLoader is this class's superclass.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object bean, ImageView imageView) {
            AdListBean data = (AdListBean) bean;
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            com.melbevan.utils.ImageLoader.DownLoadPic(context, data.getPath(), imageView);
        }
    }
}
