/*
 * Shows a paged list of recommended nearby parks in the base class's RecyclerView, fetched from
 * phone_index/queryRecommend.do with four per page. Tapping a row opens ParkInfoFragment for that
 * park. sendRequestData triggers loadData, which reads the base class's mPage: page 1 replaces the
 * list, and later pages append to it. The adapter is built over the same datas list that loadData
 * changes in place, so a notifyDataSetChanged call is enough to show the new rows.
 */
package com.melbevan.slzl.android.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.RecommendListBean;
import com.melbevan.slzl.android.fragment.ParkInfoFragment;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseRecyclerViewFragment {
    RecommendListBean bean;
    /**
     * The list handed to the adapter in initRecycler; it must be changed in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    List<RecommendListBean.ListBean> datas = new ArrayList<>();

    @Override
    protected void sendRequestData() {
        loadData();

    }

    @Override
    protected void initRecycler() {
        mListener.setTitle("周边景区");
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_near, datas, true, true, new BindData<RecommendListBean.ListBean>() {
            @Override
            public void bindData(BaseViewHolder holder, final RecommendListBean.ListBean data, int position) {
                holder.setText(R.id.recommend_title, data.getTitle());
                holder.setURLRoundImageResource(getActivity(), R.id.recommend_img, data.getCover(), 2);
                holder.setText(R.id.recommend_area, data.getArea());
                // item_near is shared with the video screens, so its play icon is hidden here.
                holder.getView(R.id.recommend_play).setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("park_id",data.getPark_id());
                        UIHelper.FragmentGo(getActivity(), ParkInfoFragment.class,bundle);
                    }
                });
            }
        });
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("limit", "4");
        APPRestClient.post("phone_index/queryRecommend.do", map, new APPRequestCallBack4Obj<RecommendListBean>(RecommendListBean.class) {
            @Override
            public void onResponse(BaseBean<RecommendListBean> result) {
                bean = result.getReturn_data();
                // For example, a refresh at page 1 clears the old rows first. If page 3 comes back
                // empty, mPage drops back to 2 with a toast, so the next load-more asks for page 3
                // again.
                if (mPage == 1) {
                    datas.clear();
                    datas.addAll(bean.getList());
                } else {
                    if (bean.getList().size() <= 0) {
                        mPage--;
                        ToastUtils.showShort("已经是最后一页了~");
                    }
                    datas.addAll(bean.getList());
                    Logs.d(mPage + "页");
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                loadFailed(errorMsg);
            }

            @Override
            public void onFinish() {
                // Both indicators are ended whichever one started the load, on success and on
                // failure alike.
                refresh.loadMoreComplete();
                refresh.refreshComplete();
            }
        });
    }
}
