/*
 * Lists the questionnaires page by page and opens one when tapped. loadData posts the base class's
 * current page with a limit of 6 to phone_question/queryQuestion.do. Page 1 replaces datas and
 * shows the empty view if nothing came back, while later pages are appended. A tap passes the
 * row's id, title, date and participant count to QuestionDetailFragment under the keys it reads.
 */
package com.melbevan.slzl.android.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.QuestionListBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionListFragment extends BaseRecyclerViewFragment {
    /**
     * Backs the adapter; cleared only when page 1 loads.
     */
    List<QuestionListBean.ListBean> datas = new ArrayList<>();
    /**
     * The latest response, replaced on every load.
     */
    QuestionListBean bean;

    @Override
    protected void sendRequestData() {
        loadData();
    }

    @Override
    protected void initRecycler() {
        mListener.setTitle("问卷调查");

        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_qa, datas, true, true, new BaseRecyclerViewFragment.BindData<QuestionListBean.ListBean>() {
            @Override
            public void bindData(BaseViewHolder holder, final QuestionListBean.ListBean data, int position) {
                holder.setText(R.id.qalist_title, data.getTitle());
                holder.setText(R.id.qalist_time, data.getTime());
                holder.setText(R.id.qalist_partin_cnt, "参与人数" + data.getPartin_cnt());
                // The listener is set anew on each binding so a recycled row opens its current
                // questionnaire.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", data.getQn_id());
                        bundle.putString("title", data.getTitle());
                        bundle.putString("date", data.getTime());
                        bundle.putString("cnt", data.getPartin_cnt());
                        UIHelper.FragmentGo(getActivity(), QuestionDetailFragment.class, bundle);
                    }
                });
            }
        });
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        // mPage belongs to the base class; 1 marks a fresh load.
        map.put("page", mPage);
        map.put("limit", "6");

        APPRestClient.post("phone_question/queryQuestion.do", map, new APPRequestCallBack4Obj<QuestionListBean>(QuestionListBean.class) {
            @Override
            public void onResponse(BaseBean<QuestionListBean> result) {
                bean = result.getReturn_data();
                // A first page replaces the old rows, so a refresh does not stack copies.
                if (mPage == 1) {
                    datas.clear();
                    datas.addAll(bean.getList());
                    if (bean.getList().size() <= 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                } else {
                    if (bean.getList().size() <= 0) {
                        // An empty later page steps mPage back, for example an empty page 3 leaves
                        // it at 2, so mPage names the last page that had rows.
                        mPage = mPage - 1;
                        ToastUtils.showShort("已经是最后一页了~");
                    }
                    datas.addAll(bean.getList());
                    Logs.d(mPage + "页");
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // The error message goes to the base class's failure handling.
                loadFailed(errorMsg);
            }

            @Override
            public void onFinish() {
                // Both indicators are stopped because either a pull to refresh or a load more may
                // have started this request.
                refresh.loadMoreComplete();
                refresh.refreshComplete();
            }
        });
    }

}
