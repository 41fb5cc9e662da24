/*
 * Shows the user's points history as a paged list inside the RecyclerView set up by the base
 * fragment. sendRequestData calls loadData with type "2", and loadData posts the type, the base
 * class's current page mPage and a page size of six to the server. On a response, page 1 replaces
 * the list and later pages are appended. An empty later page moves mPage back by one and shows a
 * last-page toast. The adapter is then redrawn, and onFinish ends both the refresh and the
 * load-more indicators.
 */
package com.melbevan.slzl.android.fragment.user;

import android.support.v7.widget.LinearLayoutManager;

import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.UserIntegralBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPointFragment extends BaseRecyclerViewFragment {


    /**
     * Holds the return_data of the latest response only; each response overwrites it.
     */
    UserIntegralBean bean ;
    /**
     * The same list object is given to the adapter in initRecycler, so loadData changes it in
     * place and then calls notifyDataSetChanged instead of building a new adapter.
     */
    List<UserIntegralBean.IntegralListBean> datas = new ArrayList<>();

    @Override
    public int initCreateView() {
        return R.layout.fragment_points;
    }

    @Override
    public void initViews() {
        super.initViews();

    }


    @Override
    protected void sendRequestData() {
        // The type is always "2" here; paging comes from the inherited mPage, not from a
        // parameter.
        loadData("2");
    }

    @Override
    protected void initRecycler() {
        // The two true flags are passed to the base class's initRecycleView, alongside the row
        // layout and the shared datas list.
        initRecycleView(new LinearLayoutManager(getActivity()),
                R.layout.item_history_points, datas,
                true, true,
                new BindData<UserIntegralBean.IntegralListBean>() {
                    @Override
                    public void bindData(BaseViewHolder h, UserIntegralBean.IntegralListBean data, int position) {
                        // The title is wrapped in square brackets and the balance gets the points
                        // label in front, for example a balance of 120 shows as the label followed
                        // by 120.
                        h.setText(R.id.integral_list_title, "[" + data.getTitle() + "]");
                        h.setText(R.id.integral_list_balance, "积分" + data.getBalance());
                        h.setText(R.id.integral_list_date, data.getTime());
                        h.setText(R.id.integral_list_num, data.getNum());
                        h.setText(R.id.integral_list_type, data.getType());

                    }
                });

    }

    private void loadData(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("page", mPage);
        // The page size is sent as the string "6", not as a number.
        map.put("limit", "6");
        APPRestClient.post("phone_user/integralInfo.do", map,
                new APPRequestCallBack4Obj<UserIntegralBean>(UserIntegralBean.class) {
                    @Override
                    public void onResponse(BaseBean<UserIntegralBean> result) {
                        bean = result.getReturn_data();
                        // A first-page response (initial load or pull-to-refresh) drops all
                        // earlier rows before adding the new ones.
                        if (mPage == 1) {
                            datas.clear();
                            datas.addAll(bean.getIntegral_list());
                        } else {
                            // An empty later page steps mPage back, for example from 4 to 3, so
                            // mPage again names the last page that returned rows; the following
                            // addAll then adds nothing.
                            if (bean.getIntegral_list().size() <= 0) {
                                mPage--;
                                ToastUtils.showShort("已经是最后一页了~");
                            }
                            datas.addAll(bean.getIntegral_list());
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
                        // Both indicators are ended because the same callback serves
                        // pull-to-refresh and load-more.
                        refresh.loadMoreComplete();
                        refresh.refreshComplete();
                    }
                });
    }


}
