/*
 * Lists the user's notices in a paged recycler view with refresh and load-more. sendRequestData,
 * overridden from the base class, posts the current page number with a page size of 6. Page 1
 * replaces the contents of datas, and later pages append to it. The adapter built over datas in
 * initRecycler is then told to redraw. An empty later page steps mPage back by one.
 */
package com.melbevan.slzl.android.fragment.user;

import android.support.v7.widget.LinearLayoutManager;

import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.HealthListBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMsgFragment extends BaseRecyclerViewFragment {
    HealthListBean bean;
    /**
     * Passed to initRecycleView as the adapter's data, so it is changed in place and never
     * reassigned here.
     */
    List<HealthListBean.ListBean> datas = new ArrayList<>();


    @Override
    protected void sendRequestData() {
        loadData();
    }

    @Override
    protected void initRecycler() {
        mListener.setTitle("我的消息");
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_message, datas, true,true, new BindData<HealthListBean.ListBean>() {
            @Override
            public void bindData(BaseViewHolder holder, HealthListBean.ListBean data, int position) {
                holder.setText(R.id.user_msg_title,data.getTitle());
                holder.setText(R.id.user_msg_content,data.getContent());

            }
        });
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPage);
        // The page size is sent as the string "6" while the page number is sent as the int field
        // mPage.
        map.put("limit", "6");
        APPRestClient.post("phone_notice/queryList.do", map,
                new APPRequestCallBack4Obj<HealthListBean>(HealthListBean.class) {
                    @Override
                    public void onResponse(BaseBean<HealthListBean> result) {
                        bean = result.getReturn_data();
                        if (mPage==1){
                            datas.clear();
                            datas.addAll(bean.getList());
                        }else {
                            // Example: if page 3 comes back empty, mPage drops to 2 and the "last
                            // page" toast appears. Appending the empty list then adds nothing.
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
                        // The server's message is handed to the base class's loadFailed.
                        loadFailed(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Both the load-more and the refresh indicators are ended here, so neither
                        // stays active after a reply.
                        refresh.loadMoreComplete();
                        refresh.refreshComplete();
                    }
                });
    }
}
