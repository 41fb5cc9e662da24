/*
 * Paged list of car parks, loaded through APPRestClient.getParkPlace with the base fragment's
 * mPage. Page 1 replaces the list and later pages append to it. initRecycleView is given true for
 * both of its flags here, and onFinish ends both the refresh and the load-more indicators after
 * every request.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.support.v7.widget.LinearLayoutManager;

import com.melbevan.service.callback.APPRequestCallBack;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.ParkPlaceBean;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ParkPlaceFragment extends BaseRecyclerViewFragment {

    List<ParkPlaceBean.DataBean> datas = new ArrayList<>();
    ParkPlaceBean bean;

    @Override
    protected void sendRequestData() {
        loadData();
    }

    private void loadData() {

        // Coordinates and park id are fixed in the query string; mPage selects the page.
        APPRestClient.getParkPlace("carpark?latitude=32.397228&longitude=119.487498&park_id=1585&page=" + mPage, new APPRequestCallBack<ParkPlaceBean>(ParkPlaceBean.class) {
            @Override
            public void onResponse(ParkPlaceBean result) {

                bean = result;
                // If a later page comes back empty, mPage is stepped back and a last-page toast is
                // shown. For example, if page 3 returns nothing, mPage goes back to 2, the empty
                // addAll changes nothing, and the next load-more asks for page 3 again.
                if (mPage == 1) {
                    datas.clear();
                    datas.addAll(bean.getData());
                } else {
                    if (bean.getData().size() <= 0) {
                        mPage--;
                        ToastUtils.showShort("已经是最后一页了~");
                    }
                    datas.addAll(bean.getData());
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // loadFailed receives the server's message; datas is left unchanged.
                loadFailed(errorMsg);
            }

            @Override
            public void onFinish() {
                // Both indicators are completed on every request, whether it was started by a
                // refresh or by a load-more.
                refresh.loadMoreComplete();
                refresh.refreshComplete();
            }
        });

    }

    @Override
    protected void initRecycler() {
        mListener.setTitle("停车场列表");
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_park_place, datas, true, true, new BindData<ParkPlaceBean.DataBean>() {
            @Override
            public void bindData(BaseViewHolder holder, ParkPlaceBean.DataBean data, int position) {
                // Each row shows the car park's title, price, remaining count, distance and album
                // image.
                holder.setText(R.id.park_name, data.getTitle());
                holder.setText(R.id.tv_park_price, data.getPrice());
                holder.setText(R.id.tv_park_residue, data.getSurplus_num());
                holder.setText(R.id.park_distance, data.getDistance());
                holder.setURLImageResource(getActivity(), R.id.ima_park, data.getAlbum());
            }
        });
    }
}
