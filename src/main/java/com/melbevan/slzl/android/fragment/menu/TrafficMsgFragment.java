/*
 * Shows a paged list of traffic messages from the "phone_index/queryTrafficMsg.do" endpoint, six
 * per page. sendRequestData only delegates to loadData, whose callback merges the returned page
 * into datas, the same list handed to the adapter in initRecycler, and then redraws the adapter.
 * The page counter mPage decides whether a response replaces the list or extends it, and onFinish
 * ends both the refresh and load-more states whatever the outcome. Tapping a row opens WebActivity
 * on that message's URL.
 */
package com.melbevan.slzl.android.fragment.menu;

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
 * @Description 交通信息
 */
public class TrafficMsgFragment extends BaseRecyclerViewFragment {
    /**
     * Last page object returned by the server; only its list is read, inside the response
     * callback.
     */
    private AcMsgBean bean;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * reassigned, so the adapter always sees the same instance.
     */
    List<AcMsgBean.ListBean> datas = new ArrayList<>();

    /**
     * Runs the base lazy load first, then sets the host's title to the traffic guide heading.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        mListener.setTitle("交通指南");
    }

    void loadData() {
        // Request parameters: page is the current mPage number and limit is fixed at six rows.
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        map.put("limit", "6");
        APPRestClient.post("phone_index/queryTrafficMsg.do", map, new APPRequestCallBack4Obj<AcMsgBean>(AcMsgBean.class) {
            @Override
            public void onResponse(BaseBean<AcMsgBean> result) {
                bean = result.getReturn_data();
                // Page 1 replaces the whole list, as after a pull-to-refresh.
                if (mPage == 1) {
                    datas.clear();
                    datas.addAll(bean.getList());
                } else {
                    // A later page that comes back empty steps mPage back, for example from 4 to
                    // 3, so the next load-more asks for page 4 again; appending the empty list
                    // changes nothing.
                    if (bean.getList().size() <= 0) {
                        mPage--;
                        ToastUtils.showShort("已经是最后一页了~");
                    }
                    datas.addAll(bean.getList());
                    Logs.d(mPage + "页");
                }
                // Redraws every row rather than only the inserted range.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // The failure message goes to loadFailed; rows already shown stay.
                loadFailed(errorMsg);
            }

            @Override
            public void onFinish() {
                //刷新完毕
                refresh.refreshComplete();
                // Both completions are called on every outcome, since onFinish is not told whether
                // the load was a refresh or a load-more.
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
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_information, datas, true, true, new BindData<AcMsgBean.ListBean>() {

            @Override
            public void bindData(BaseViewHolder holder, AcMsgBean.ListBean data, int position) {
                // Loads the cover image from its URL into the rounded image view.
                holder.setURLRoundImageResource(getActivity(), R.id.acmsg_img, data.getCover(), 2);
                TextView tv = (TextView) holder.getView(R.id.information_title);
                // Items with is_apply "0" lose the title's compound drawable, and their
                // apply-count view is hidden. Other items get both back in a reused row view.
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
                holder.setText(R.id.bm_num, data.getApply_cnt());
                holder.setText(R.id.item_info_evaluate, data.getComment_cnt());
                holder.setText(R.id.item_info_pageviews, data.getView_cnt());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the message's web page under a traffic-details title.
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("web_title", "交通详情");
                        intent.putExtra("web_url", data.getUrl());
                        startActivity(intent);
                    }
                });
            }
        });
    }


}
