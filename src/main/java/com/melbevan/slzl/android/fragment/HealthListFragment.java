/*
 * Paged list of items from phone_health/queryList.do in a recycler view set up by the base class.
 * The base calls initRecycler to bind rows and sendRequestData to load. loadData posts mPage with
 * a limit of 6, replaces datas on page 1 or appends to it otherwise, and then refreshes the
 * adapter. Tapping a row opens WebActivity on the item's url.
 */
package com.melbevan.slzl.android.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.activity.WebActivity;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.HealthListBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：HealthListFragment
 */
public class HealthListFragment extends BaseRecyclerViewFragment {

    /**
     * Backing list given to the adapter; the callback changes it in place, so it must stay the
     * same instance.
     */
    List<HealthListBean.ListBean> datas = new ArrayList<>();

    /**
     * Response body of the most recent page.
     */
    HealthListBean bean;

    @Override
    protected void sendRequestData() {
        loadData();
    }

    @Override
    protected void initRecycler() {
        mListener.setTitle("森林康养");
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_home_type4, datas, true, true, new BindData<HealthListBean.ListBean>() {
            @Override
            public void bindData(BaseViewHolder holder, final HealthListBean.ListBean data, int position) {
                holder.setText(R.id.information_title, data.getTitle());
                holder.setText(R.id.information_content, data.getContent());
                holder.setURLImageResource(getActivity(), R.id.information_img, data.getCover());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("web_title", "康养详情");
                        intent.putExtra("web_url", data.getUrl());
                        startActivity(intent);
                    }
                });
            }
        });
    }


    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);//第几页
        map.put("limit", "6");
        APPRestClient.post("phone_health/queryList.do", map, new APPRequestCallBack4Obj<HealthListBean>(HealthListBean.class) {
            @Override
            public void onResponse(BaseBean<HealthListBean> result) {
                bean = result.getReturn_data();
                // Page 1 is a refresh: old rows are dropped, and the empty view shows only when
                // that page has no rows.
                if (mPage == 1) {
                    datas.clear();
                    datas.addAll(bean.getList());
                    if (bean.getList().size() <= 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                } else {
                    //返回空列表说明已到最后一页，页码回退
                    if (bean.getList().size() <= 0) {
                        // For example, if page 3 returns nothing, mPage goes back to 2, so the
                        // next load-more asks for page 3 again.
                        mPage--;
                        ToastUtils.showShort("已经是最后一页了~");
                    }
                    datas.addAll(bean.getList());
                    Logs.d(mPage + "页");
                }
                // The whole list is redrawn after every response, even one that added nothing.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // datas is left unchanged on failure.
                loadFailed(errorMsg);
            }

            @Override
            public void onFinish() {
                // The same request serves pull-to-refresh and load-more, so both indicators are
                // stopped here.
                refresh.loadMoreComplete();
                refresh.refreshComplete();
            }
        });
    }
}
