/*
 * Lists parks with tickets page by page from queryTicketList.do, four per page, sorted by the
 * fixed sortType. The base class starts refresh and load-more through sendRequestData and keeps
 * mPage. The response replaces datas on page 1 and appends to it otherwise, then redraws the
 * adapter. Tapping a row opens TicketDetailFragment with that row's park_id.
 */
package com.melbevan.slzl.android.fragment.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RatingBar;

import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.TicketListBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门票列表
 */

public class TicketListFragment extends BaseRecyclerViewFragment {

    /**
     * Sent unchanged as sort_type on every request.
     */
    private String sortType = "10";
    TicketListBean bean;
    /**
     * Given to initRecycleView and afterwards changed only in place with clear and addAll, each
     * time followed by notifyDataSetChanged.
     */
    List<TicketListBean.ListBean> datas = new ArrayList<>();


    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        // Four rows per page, where the specialty list asks for five.
        map.put("limit", "4");
        map.put("sort_type", sortType);

        APPRestClient.post("phone_ticket/queryTicketList.do", map, new APPRequestCallBack4Obj<TicketListBean>(TicketListBean.class) {
            @Override
            public void onResponse(BaseBean<TicketListBean> result) {
                bean = result.getReturn_data();
                if (mPage == 1) {
                    datas.clear();
                    datas.addAll(bean.getList());
                } else {
                    // An empty page after page 1 steps mPage back and shows the last-page toast;
                    // for example, an empty page 4 leaves mPage at 3. addAll then adds nothing.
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
                // Both indicators stop after every response or failure, whichever one started the
                // request.
                refresh.loadMoreComplete();
                refresh.refreshComplete();
            }
        });
    }

    @Override
    protected void sendRequestData() {
        loadData();
    }

    @Override
    protected void initRecycler() {
        mListener.setTitle("票务列表");
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_shops, datas, true, true, new BindData<TicketListBean.ListBean>() {
            @Override
            public void bindData(BaseViewHolder holder, final TicketListBean.ListBean data, int position) {
                holder.setText(R.id.ticket_title, data.getPark_name());
                holder.setText(R.id.ticket_minprice, data.getTicket_price());
                holder.setText(R.id.sale_total, "销量" + data.getSale_total());
                RatingBar ratingBar = (RatingBar) holder.getView(R.id.ticket_list_stars);
                // The star string is parsed to a float and set on the RatingBar directly; a
                // non-numeric value throws NumberFormatException while the row is bound.
                ratingBar.setRating(Float.parseFloat(data.getStar()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // TicketDetailFragment reads this park_id back from the "bundle" extra and
                        // sends it as tpark_id.
                        bundle.putString("park_id", data.getPark_id());
                        UIHelper.FragmentGo(getActivity(), TicketDetailFragment.class, bundle);
                    }
                });
            }
        });

    }
}
