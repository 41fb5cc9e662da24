/*
 * Shows a combined search-result list of areas and parks under section headers. changeData
 * flattens a CityListBean into MixBean rows, putting area rows first and park rows after, then
 * notifies the ListView. getView draws each row and shows the header only where a row's type
 * differs from the row before it, so each run of same-typed rows gets one header. Until changeData
 * is called the list is null and the adapter reports zero rows.
 */
package com.melbevan.slzl.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.entity.CityListBean;
import com.melbevan.slzl.android.entity.MixBean;

import java.util.ArrayList;
import java.util.List;

public class ResultListAdapter extends BaseAdapter {
    private List<MixBean> list;
    private Context mContext;

    /**
     * The MixBean argument is not stored; rows come only from changeData.
     */
    public ResultListAdapter(Context mContext,MixBean data) {
        this.mContext = mContext;
    }

    public void changeData(CityListBean data){
        // Sizes the new list exactly, e.g. 2 areas and 3 parks give capacity 5. A fresh list is
        // built on each call, so earlier results are dropped rather than appended to.
        int total = data.getAreaList().size() + data.getParkList().size();
        list = new ArrayList<>(total);
        if (data.getAreaList().size() > 0){
            for (int i = 0; i < data.getAreaList().size(); i++) {
                MixBean row = new MixBean();
                // Area rows carry id "0" and empty business, phone and ticket fields, and their
                // city name is the area name itself.
                row.setId("0");
                row.setName(data.getAreaList().get(i).getArea_name());
                row.setType("城市");
                row.setIs_business("");
                row.setPhone("");
                row.setTicket_url("");
                row.setCity_name(data.getAreaList().get(i).getArea_name());
                list.add(row);
            }
        }
        if (data.getParkList().size() > 0) {
            for (int i = 0; i < data.getParkList().size(); i++) {
                MixBean row = new MixBean();
                // Park rows copy their own id, business flag, phone, ticket URL and city name from
                // the park entry.
                row.setId(data.getParkList().get(i).getPark_id());
                row.setName(data.getParkList().get(i).getPark_name());
                row.setType("景区");
                row.setIs_business(data.getParkList().get(i).getIs_business());
                row.setPhone(data.getParkList().get(i).getPhone());
                row.setTicket_url(data.getParkList().get(i).getTicket_url());
                row.setCity_name(data.getParkList().get(i).getCity_name());
                list.add(row);
            }
        }

        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        // Null before the first changeData, so an empty ListView asks for no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public MixBean getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable across changeData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        // Recycled rows reuse the holder stored in the view tag instead of looking the views up
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cp_item_search_result_listview, parent, false);
            holder = new ResultViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);
            holder.tv_item_result_listview_type = (TextView) convertView.findViewById(R.id.tv_item_result_listview_type);
            holder.rl_item_result_listview_type = (RelativeLayout) convertView.findViewById(R.id.rl_item_result_listview_type);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }


        holder.name.setText(list.get(position).getName());
        String currentType,previousType;

        // The header is reset to visible with this row's type first, because a recycled view may
        // have been hidden for an earlier row. Position 0 therefore always keeps its header.
        holder.rl_item_result_listview_type.setVisibility(View.VISIBLE);
        holder.tv_item_result_listview_type.setText(list.get(position).getType());

        // 与上一项类型相同时隐藏分类标题
        if (position >= 1) {
            currentType = list.get(position).getType();
            previousType = position >= 1 ? list.get(position - 1).getType() : "";

            // Example: rows typed 城市, 景区, 景区 show headers at positions 0 and 1 and hide it at 2,
            // since row 2's type equals row 1's.
            if (!TextUtils.equals(currentType, previousType)) {
                holder.rl_item_result_listview_type.setVisibility(View.VISIBLE);
                holder.tv_item_result_listview_type.setText(currentType);
            } else {
                holder.rl_item_result_listview_type.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    /**
     * Plain holder kept in the row's tag; its fields are filled once, when the row view is
     * inflated.
     */
    public static class ResultViewHolder {
        TextView name;//内容
        RelativeLayout rl_item_result_listview_type;//城市、景区分类父容器
        TextView tv_item_result_listview_type;//城市、景区分类TV
    }

}
