/*
 * Shows one news item passed as "acmsg" in the activity's "bundle" extra. The cover is downloaded
 * into infoDetailImg, and the title and content are set as text. The views are injected by
 * ButterKnife through the matching generated binder.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.entity.HomeListBean;
import com.melbevan.utils.ImageLoader;

public class TourNewsDetailFragment extends BaseFragment {
    @Bind(R.id.info_detail_img)
    ImageView infoDetailImg;
    @Bind(R.id.info_detail_title)
    TextView infoDetailTitle;
    @Bind(R.id.tournews_detail_date)
    TextView tournewsDetailDate;
    @Bind(R.id.tournews_detail_content)
    TextView tournewsDetailContent;

    @Override
    public int initCreateView() {
        return R.layout.fragment_tournews_detail;
    }

    @Override
    public void initViews() {
        // Without the bundle the views keep whatever the layout gives them.
        if(getActivity().getIntent().getBundleExtra("bundle") != null){
            HomeListBean.AcListBean listBean = (HomeListBean.AcListBean)getActivity().getIntent().getBundleExtra("bundle").getSerializable("acmsg");

            ImageLoader.DownLoadPic(getActivity(),listBean.getCover(),infoDetailImg);

            infoDetailTitle.setText(listBean.getTitle());
            tournewsDetailContent.setText(listBean.getContent());

        }
    }
}
