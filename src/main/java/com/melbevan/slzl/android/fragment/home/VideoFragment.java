/*
 * Fetches video promotion entries from phone_index/queryViedo.do and lists them in a RecyclerView
 * using the item_near row layout. initViews only sets the title and starts the request. The layout
 * manager and adapter are attached later, in initData, which onResponse calls, so the list stays
 * empty until a response arrives, and a failure is only logged.
 */
package com.melbevan.slzl.android.fragment.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewAdapter;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.RecommendBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.utils.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class VideoFragment extends BaseFragment {
    RecommendBean recommendBean;

    @Override
    public int initCreateView() {
        return R.layout.base_recyclerview;
    }

    @Override
    public void initViews() {
        mListener.setTitle("视频宣传");
        getData();
    }

    /**
     * Requires recommendBean to be set already; it is called only from onResponse.
     */
    void initData() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps the list from the response directly; each new response builds a new
        // adapter.
        recyclerView.setAdapter(new BaseRecyclerViewAdapter<RecommendBean.ListBean>(getActivity(), recommendBean.getList(), R.layout.item_near) {
            @Override
            protected void bindData(BaseViewHolder holder, RecommendBean.ListBean data, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.recommend_img);
                ImageLoader.DownLoadPic(getActivity(), data.getCover(), imageView);
                ((TextView) holder.getView(R.id.recommend_title)).setText(data.getTitle());
                ((TextView) holder.getView(R.id.recommend_area)).setText(data.getArea());
            }
        });
    }


    void getData() {
        Map<String, Object> map = new HashMap<>();
        // Page "1" with limit "1" requests a single entry.
        map.put("page", "1");
        map.put("limit", "1");
        APPRestClient.post("phone_index/queryViedo.do", map, new APPRequestCallBack<RecommendBean>(RecommendBean.class) {
            @Override
            public void onResponse(RecommendBean result) {
                recommendBean = result;
                initData();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Nothing is shown to the user on failure; the list simply stays empty.
                Logs.d("Error", errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
