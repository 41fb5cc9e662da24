/*
 * Fills the home screen's menu grid from server MenuBean entries and routes each tap to a screen
 * chosen by the entry's menu_code. setData copies the list and inserts the synthetic "all" entry,
 * and getItemCount caps the grid from that list. onBindViewHolder draws the title and icon for a
 * position and attaches the matching click listener. Most codes open a fragment through
 * UIHelper.FragmentGo, code 6 opens the ticket page in WebActivity, and code 1 passes the current
 * park id. Until setData supplies a non-null list, the grid shows bare cells with no listeners.
 */
package com.melbevan.slzl.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.activity.WebActivity;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.entity.MenuBean;
import com.melbevan.slzl.android.fragment.AcMsgListFragment;
import com.melbevan.slzl.android.fragment.EVNMonitorFragment;
import com.melbevan.slzl.android.fragment.HealthListFragment;
import com.melbevan.slzl.android.fragment.HeatMapFragment;
import com.melbevan.slzl.android.fragment.KnowledgeListFragment;
import com.melbevan.slzl.android.fragment.ParkInfoFragment;
import com.melbevan.slzl.android.fragment.QuestionListFragment;
import com.melbevan.slzl.android.fragment.menu.AllMenuFragment;
import com.melbevan.slzl.android.fragment.menu.ComplaintFragment;
import com.melbevan.slzl.android.fragment.menu.JDListFragment;
import com.melbevan.slzl.android.fragment.menu.SOSFragment;
import com.melbevan.slzl.android.fragment.menu.TrafficListFragment;
import com.melbevan.slzl.android.fragment.shop.FoodListFragment;
import com.melbevan.slzl.android.fragment.shop.HotalListFragment;
import com.melbevan.slzl.android.fragment.shop.SpecialtyListFragment;
import com.melbevan.slzl.android.map.NGuideFragment;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.utils.UIHelper;
import com.melbevan.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 10-cell menu grid: the first 9 server menus at positions 0–8, and a fixed "all" entry at
 * position 9 (right after the menus when the server has fewer).
 */
public class HomeMenuAdapter extends DelegateAdapter.Adapter {
    /**
     * Returned as is from onCreateLayoutHelper, so the grid's column layout comes from the
     * caller's helper, not from this adapter.
     */
    private LayoutHelper helper;
    private LayoutInflater inflater;
    public Context context;
    /**
     * The adapter's own list: setData copies entries into it, so later changes to the list the
     * caller passed do not reach the grid.
     */
    private List<MenuBean> menuList =new ArrayList<>();
    public HomeMenuAdapter(Context context, LayoutHelper helper, String homeJsonString) {
        // Built once from the constructor's context and reused for every cell.
        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
    }


    /**
     * A null argument leaves the list empty, so getItemCount falls back to 10 bare cells. Example:
     * 5 menus become 6 entries with "all" at index 5, and the grid shows 6 cells. Nothing is
     * refreshed here; the change appears on the next bind.
     */
    public void setData(List<MenuBean> menuList) {
        this.menuList.clear();
        if (menuList != null){
            this.menuList.addAll(menuList);
            // "all" follows the first 9 menus, or all of them when there are fewer. Menus beyond
            // the ninth move to index 10 and up, and are never shown.
            this.menuList.add(Math.min(9, menuList.size()),new MenuBean("all"));
        }
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_home_type2, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // With an empty list nothing is bound, and the cell keeps its inflated item_home_type2
        // look and no listener.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        if (menuList.size()>0){
            // The "all" entry shows the fixed "全部" title and local icon.
            if ("all".equals(menuList.get(position).getMenu_code())){
                myViewHolder.menu_title.setText("全部");
                myViewHolder.menu_icon.setImageResource(R.mipmap.menu_all);
            }else{
                myViewHolder.menu_title.setText(menuList.get(position).getMenu_name());
                // Server entries load their icon from menu_icon through the project's ImageLoader;
                // only "all" uses a local resource.
                ImageLoader.DownLoadPic(context,menuList.get(position).getMenu_icon(),myViewHolder.menu_icon);
            }
            // Routes on the server's menu_code string, not on position. A code not listed here
            // (e.g. "16") gets no click listener, and drops the one of a reused cell.
            holder.itemView.setOnClickListener(null);
            switch (menuList.get(position).getMenu_code()){
                case "1" :
                    // The park id is read from Constans when the cell is tapped, not when it is
                    // bound, so a later change to it is picked up.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("park_id", Constans.PARK_ID);
                            UIHelper.FragmentGo(context, ParkInfoFragment.class, bundle);
                        }
                    });
                    break;
                case "2" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets the shared MyApplication.isplay value to 1 before opening
                            // NGuideFragment, so the guide screen finds it already set.
                            MyApplication.isplay = 1;
                            UIHelper.FragmentGo(context, NGuideFragment.class);
                        }
                    });
                    break;
                // Codes 3, 4, 5 and 7 to 15 each open a single fragment with no arguments.
                case "3" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        UIHelper.FragmentGo(context, KnowledgeListFragment.class);
                        }
                    });
                    break;
                case "4" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, AcMsgListFragment.class);
                        }
                    });
                    break;
                case "5" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        UIHelper.FragmentGo(context, TrafficListFragment.class);
                        }
                    });
                    break;
                case "6" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The only web entry: it opens Constans.TICKET_URL in WebActivity with
                            // the title 票务 instead of a fragment.
                            Intent i = new Intent(context, WebActivity.class);
                            i.putExtra("web_title", "票务");
                            i.putExtra("web_url", Constans.TICKET_URL);
                            context.startActivity(i);

                        }
                    });
                    break;
                case "7" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, FoodListFragment.class);
                        }
                    });
                    break;
                case "8" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, HotalListFragment.class);
                        }
                    });
                    break;
                case "9" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        UIHelper.FragmentGo(context, SpecialtyListFragment.class);
                        }
                    });
                    break;
                case "10" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, HeatMapFragment.class);
                        }
                    });
                    break;
                case "11" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, ComplaintFragment.class);
                        }
                    });
                    break;
                case "12" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, QuestionListFragment.class);
                        }
                    });
                    break;
                case "13" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, SOSFragment.class);
                        }
                    });
                    break;
                case "14" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, EVNMonitorFragment.class);
                        }
                    });
                    break;
                case "15" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, HealthListFragment.class);
                        }
                    });
                    break;
                // Code 18 comes straight after 15; 16 and 17 match no case and leave the cell
                // without a listener.
                case "18" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, JDListFragment.class);
                        }
                    });
                    break;
                // The synthetic entry that setData inserts lands here and opens AllMenuFragment
                // with no arguments.
                case "all" :
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIHelper.FragmentGo(context, AllMenuFragment.class);

                        }
                    });
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // 10 cells (9 menus plus "all", or bare cells before the data), fewer with fewer menus.
        return menuList.isEmpty() ? 10 : Math.min(10, menuList.size());
    }

    /**
     * Holds the icon and title views of one item_home_type2 cell; onBindViewHolder overwrites both
     * on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView menu_icon;
        TextView menu_title;
         MyViewHolder(View itemView) {
            super(itemView);
            menu_icon = itemView.findViewById(R.id.ic_img);
            menu_title = itemView.findViewById(R.id.ic_title);

        }
    }
}
