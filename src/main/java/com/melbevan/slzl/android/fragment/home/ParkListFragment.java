/*
 * Shows a paged list of parks, requested with the stored city and coordinates, and switches the
 * app to one park. A park is selected either by tapping a row or, on the first-state load, because
 * the first listed park is close enough. The selection writes its id, name, ticket URL and phone
 * into the static Constans fields, then opens either MainActivity or a ParkInfoFragment. The base
 * class calls sendRequestData, which posts page mPage with a limit of 10. The reply either
 * replaces the list on page 1 or is appended to it. The same datas list backs the adapter and is
 * written back into bean.
 */
package com.melbevan.slzl.android.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.melbevan.entity.BaseBean;
import com.melbevan.logs.Logs;
import com.melbevan.service.callback.APPRequestCallBack4Obj;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.activity.MainActivity;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.ParkListBean;
import com.melbevan.slzl.android.fragment.ParkInfoFragment;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.APIUtil;
import com.melbevan.slzl.utils.ToastUtils;
import com.melbevan.slzl.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 公园列表
 */
public class ParkListFragment extends BaseRecyclerViewFragment {
    /**
     * The last reply. After each load its list is swapped for the whole accumulated list.
     */
    public ParkListBean bean;
    /**
     * The backing list passed to the adapter in initRecycler. loadData changes it in place so the
     * adapter sees every change.
     */
    List<ParkListBean.ListBean> datas = new ArrayList<>();

    @Override
    protected void sendRequestData() {
        loadData();
    }

    @Override
    protected void initRecycler() {
        initRecycleView(new LinearLayoutManager(getActivity()), R.layout.item_park_list, datas, false, true, new BindData<ParkListBean.ListBean>() {
            @Override
            public void bindData(BaseViewHolder holder, final ParkListBean.ListBean data, int position) {
                holder.setURLRoundImageResource(getActivity(), R.id.park_list_img, data.getPic(), 2);
                holder.setText(R.id.park_list_title, data.getPark_name());
                // star must be an integer string, or parseInt throws NumberFormatException. "5"
                // shows "(5A)", and 0 or below clears the star text of a reused row.
                int star = Integer.parseInt(data.getStar());
                if (star > 0) {
                    holder.setText(R.id.park_star, "(" + star + "A)");
                } else {
                    holder.setText(R.id.park_star, "");
                }
                holder.itemView.setFocusableInTouchMode(false);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tap overwrites the four shared Constans fields before navigating,
                        // so the home, park-info and menu requests that follow work on this park.
                        Constans.PARK_ID = data.getPark_id();
                        Constans.PARK_NAME = data.getPark_name();
                        Constans.TICKET_URL = data.getTicket_url();
                        Constans.PARK_PHONE = data.getPhone();
                        // "1" opens MainActivity for the park. Any other value opens the park info
                        // page with the park id in the bundle.
                        if (data.getIs_business().equals("1")) {
                            UIHelper.ActivityGo(getActivity(), MainActivity.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("park_id", Constans.PARK_ID);
                            UIHelper.FragmentGo(getActivity(), ParkInfoFragment.class, bundle);
                        }
                    }
                });
            }
        });
    }

    public void loadData() {
        APPRestClient.post("phone_index/queryPark.do",
                APIUtil.putParams("page", mPage, "limit", "10", "area_name", MyApplication.getmCity(),
                        "lat", MyApplication.getLat(), "lng", MyApplication.getLng()),
                new APPRequestCallBack4Obj<ParkListBean>(ParkListBean.class) {
                    @Override
                    public void onResponse(BaseBean<ParkListBean> result) {
                        bean = result.getReturn_data();
                        String distanceText;
                        float distance = 0;
                        // The auto-entry check runs only while the base class's mState is 0.
                        if (mState == 0) {   //发现第一个园区距离人近，自动进入园区
                            if (bean.getList().size() > 0) {
                                distanceText = bean.getList().get(0).getDistance();
                                // Converts the distance to km. "km" must be tested before "m",
                                // since "km" also contains "m": "1.2km" gives 1.2 and "800m" gives
                                // 0.8. Text with neither unit leaves 0.
                                if (distanceText.contains("km")) {
                                    distance = Float.parseFloat(distanceText.replace("km", ""));
                                } else if (distanceText.contains("m")) {
                                    distance = Float.parseFloat(distanceText.replace("m", "")) / 1000;
                                }
                                // The server's distance_controller is compared in the same km
                                // units, e.g. 0.8 < 1 enters the park. The list below is still
                                // filled after navigating.
                                if (distance < bean.getDistance_controller()) {
                                    Constans.PARK_ID = bean.getList().get(0).getPark_id();
                                    Constans.PARK_NAME = bean.getList().get(0).getPark_name();
                                    Constans.TICKET_URL = bean.getList().get(0).getTicket_url();
                                    Constans.PARK_PHONE = bean.getList().get(0).getPhone();
                                    if (bean.getList().get(0).getIs_business().equals("1")) {
                                        UIHelper.ActivityGo(getActivity(), MainActivity.class);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("park_id", Constans.PARK_ID);
                                        UIHelper.FragmentGo(getActivity(), ParkInfoFragment.class, bundle);
                                    }
                                }
                            }
                        }
                        // Page 1, from the first load or a refresh, replaces the rows; later pages
                        // append.
                        if (mPage == 1) {
                            datas.clear();
                            datas.addAll(bean.getList());
                        } else {
                            // An empty later page steps mPage back, so the next load-more asks for
                            // the same page again. A last-page toast is also shown.
                            if (bean.getList().size() <= 0) {
                                --mPage;
                                ToastUtils.showShort("已经是最后一页了~");
                            }
                            datas.addAll(bean.getList());
                            Logs.d(mPage + "页");
                        }
                        bean.setList(datas);  // the map shows the parks of the list
                        // Redraws the whole list, because rows may have been replaced as well as
                        // appended.
                        mRecyclerView.getAdapter().notifyDataSetChanged();  //更新适配器
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Passes the server's error message to the base class's loadFailed.
                        loadFailed(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        // Stops both spinners whatever the outcome, since this one request serves
                        // both refresh and load-more.
                        refresh.loadMoreComplete();
                        refresh.refreshComplete();
                    }
                });
    }
}
