/*
 * Shows a paged list of activity news in a RecyclerView. lazyLoad sets the title. sendRequestData
 * runs loadData with the current mPage and six items per page; page 1 replaces datas, later pages
 * append to it, and the adapter is then told to redraw. Tapping a row opens WebActivity with that
 * item's url.
 */
package com.melbevan.slzl.android.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.activity.WebActivity;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.AcMsgBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新活动资讯
 */
public class AcMsgListFragment extends BaseRecyclerViewFragment {

    /**
     * The list the RecyclerView rows are bound from; loadData clears and refills it in place and
     * never reassigns it.
     */
    List<AcMsgBean.ListBean> datas = new ArrayList<>();
    /**
     * Holds the latest page's reply; only loadData's callback reads it.
     */
    private AcMsgBean bean;

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        mListener.setTitle("资讯");
    }
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        // Six items per page, sent as the string "6", while page carries mPage's value.
        map.put("limit", "6");
        APPRestClient.post("phone_index/queryACMsg.do", map, new APPRequestCallBack4Obj<AcMsgBean>(AcMsgBean.class) {
            @Override
            public void onResponse(BaseBean<AcMsgBean> result) {
                bean = result.getReturn_data();
                // Page 1 is a fresh load: clearing first keeps a pull-to-refresh from doubling the
                // rows.
                if (mPage == 1) {
                    datas.clear();
                    datas.addAll(bean.getList());

                } else {
                    // Example: a request for mPage 3 returns an empty list, so mPage drops to 2, a
                    // toast says this is the last page, and the addAll below adds nothing.
                    if (bean.getList().size() <= 0) {
                        mPage--;
                        ToastUtils.showShort("已经是最后一页了~");
                    }
                    datas.addAll(bean.getList());
                    Logs.d(mPage + "页");
                }
                // One full notify after each reply, since either branch can change any number of
                // rows.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            // A failure leaves the current list unchanged. A failed load-more steps mPage back, so
            // the next one asks for the same page again.
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                loadFailed(errorMsg);
            }

            @Override
            public void onFinish() {
                // Ends both the refresh and the load-more indicator, whichever one started this
                // request.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }

    @Override
    protected void sendRequestData() {
        loadData();
    }

    @Override
    protected void initRecycler() {
        // When the fragment is already marked visible, calls setUserVisibleHint(true) again so
        // that method's handling runs now; otherwise nothing happens here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_information, datas, true, true, new BindData<AcMsgBean.ListBean>() {
            @Override
            public void bindData(BaseViewHolder holder, final AcMsgBean.ListBean data, int position) {
                holder.setURLRoundImageResource(getActivity(), R.id.acmsg_img, data.getCover(),2);
                TextView tv = (TextView) holder.getView(R.id.information_title);
                // "0".equals is null-safe, so a null is_apply shows the drawable and the count. A
                // reused row view gets both back.
                if ("0".equals(data.getIs_apply())) {
                    tv.setCompoundDrawables(null, null, null, null);
                    holder.getView(R.id.bm_num).setVisibility(View.GONE);

                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_apply, 0, 0, 0);
                    holder.getView(R.id.bm_num).setVisibility(View.VISIBLE);
                }
                tv.setText(data.getTitle());
                holder.setText(R.id.information_content, data.getContent());
                holder.setText(R.id.item_info_date, data.getTime());
                // The count is set even when the branch above hides its view, so it is ready if a
                // later bind shows it.
                holder.setText(R.id.bm_num, data.getApply_cnt());
                holder.setText(R.id.item_info_evaluate, data.getComment_cnt());
                holder.setText(R.id.item_info_pageviews, data.getView_cnt());
                // A new listener is set on every bind, so a recycled row view opens the url of the
                // item it now shows, not the one it showed before.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(),WebActivity.class);
                        intent.putExtra("web_title","资讯详情");
                        intent.putExtra("web_url",data.getUrl());
                       startActivity(intent);

                    }
                });
            }
        });

    }
}
