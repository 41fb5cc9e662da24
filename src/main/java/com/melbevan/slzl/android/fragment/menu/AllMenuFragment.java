/*
 * Shows a five-column grid of app menu entries loaded from the server and, when an entry is
 * tapped, opens the screen that matches that entry's menu code. sendRequestData calls
 * getItemsData, which posts an empty parameter map to "phone_index/appMenu.do". The response
 * refills menuList and tells the adapter to redraw. bindData then sets each cell's icon, name and
 * click listener. The response handler calls mRecyclerView.getAdapter(), so initRecycler must
 * already have set up the adapter before the response arrives.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.melbevan.entity.BaseListBean;
import com.melbevan.service.callback.APPRequestCallBack4List;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.activity.WebActivity;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.MenuBean;
import com.melbevan.slzl.android.fragment.AcMsgListFragment;
import com.melbevan.slzl.android.fragment.EVNMonitorFragment;
import com.melbevan.slzl.android.fragment.HealthListFragment;
import com.melbevan.slzl.android.fragment.HeatMapFragment;
import com.melbevan.slzl.android.fragment.KnowledgeListFragment;
import com.melbevan.slzl.android.fragment.ParkInfoFragment;
import com.melbevan.slzl.android.fragment.QuestionListFragment;
import com.melbevan.slzl.android.fragment.shop.FoodListFragment;
import com.melbevan.slzl.android.fragment.shop.HotalListFragment;
import com.melbevan.slzl.android.fragment.shop.SpecialtyListFragment;
import com.melbevan.slzl.android.map.NGuideFragment;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.service.APPRestClient;
import com.melbevan.slzl.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部
 */
public class AllMenuFragment extends BaseRecyclerViewFragment {

    /**
     * Backing list for the grid; getItemsData refills this same instance and bindData reads from
     * it by position, so the field should not be reassigned.
     */
    List<MenuBean> menuList = new ArrayList<>();

    /**
     * Called by the base fragment to load data; it simply runs the menu request.
     */
    @Override
    protected void sendRequestData() {
        getItemsData();
    }

    @Override
    protected void initRecycler() {
        // Sets the host's title, then builds a five-column GridLayoutManager grid that uses the
        // item_home_type2 cell layout over menuList.
        mListener.setTitle("全部");
        initRecycleView(new GridLayoutManager(getActivity(), 5), R.layout.item_home_type2, menuList, false, false, new BindData<MenuBean>() {
            @Override
            public void bindData(BaseViewHolder holder, MenuBean data, final int position) {
                // The icon comes from a URL in the menu bean; the name is plain text.
                holder.setURLImageResource(getActivity(), R.id.ic_img, data.getMenu_icon());
                holder.setText(R.id.ic_title, data.getMenu_name());
                // Chooses the click target by the server-supplied menu code string, read from
                // menuList at this position. A null code would throw NullPointerException, because
                // a string switch on null does that. Codes with no case here, such as "16", get no
                // listener from this method.
                switch (menuList.get(position).getMenu_code()) {
                    case "1" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                // Only this entry passes arguments: the fixed park id from
                                // Constans under the key "park_id".
                                bundle.putString("park_id", Constans.PARK_ID);
                                UIHelper.FragmentGo(getActivity(), ParkInfoFragment.class, bundle);
                            }
                        });
                        break;
                    case "2" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sets the shared static flag MyApplication.isplay to 1 before the
                                // guide fragment opens, so that fragment can read the flag at
                                // start.
                                MyApplication.isplay = 1;
                                UIHelper.FragmentGo(getActivity(), NGuideFragment.class);
                            }
                        });
                        break;
                    case "3" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), KnowledgeListFragment.class);
                            }
                        });
                        break;
                    case "4" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), AcMsgListFragment.class);
                            }
                        });

                        break;
                    case "5" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), TrafficListFragment.class);
                            }
                        });
                        break;
                    case "6" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unlike the other entries, this one starts WebActivity directly,
                                // with a fixed title and the ticket URL from Constans as extras,
                                // instead of going through UIHelper.FragmentGo.
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                intent.putExtra("web_title","票务");
                                intent.putExtra("web_url", Constans.TICKET_URL);
                                startActivity(intent);
                            }
                        });
                        break;
                    case "7" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), FoodListFragment.class);
                            }
                        });
                        break;
                    case "8" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), HotalListFragment.class);
                            }
                        });
                        break;
                    case "9" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), SpecialtyListFragment.class);
                            }
                        });
                        break;
                    case "10" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), HeatMapFragment.class);
                            }
                        });
                        break;
                    case "11" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), ComplaintFragment.class);
                            }
                        });
                        break;
                    case "12" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), QuestionListFragment.class);
                            }
                        });
                        break;
                    case "13" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), SOSFragment.class);
                            }
                        });
                        break;
                    case "14" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), EVNMonitorFragment.class);
                            }
                        });
                        break;
                    case "15" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), HealthListFragment.class);
                            }
                        });
                        break;
                    // Code "18" opens the attraction grid in this package, JDListFragment.
                    case "18" :
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UIHelper.FragmentGo(getActivity(), JDListFragment.class);
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Sends no parameters; the server decides which menu entries come back and in what order, and
     * that order becomes the grid order.
     */
    private void getItemsData() {
        Map<String, Object> map = new HashMap<>();
        APPRestClient.post("phone_index/appMenu.do", map, new APPRequestCallBack4List<MenuBean>(MenuBean.class) {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(BaseListBean<MenuBean> result) {
                // Clearing before adding replaces the old entries instead of appending to them.
                // Because the list instance passed to initRecycleView is kept,
                // notifyDataSetChanged is enough to redraw the grid.
                menuList.clear();
                menuList.addAll(result.getReturn_data());
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            // On failure, and after finishing, nothing is done, so the grid keeps whatever it
            // showed before.
            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onFinish() {
            }

        });
    }

}
