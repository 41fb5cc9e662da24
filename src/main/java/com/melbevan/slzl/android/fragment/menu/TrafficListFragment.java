/*
 * Shows a two-column grid of five fixed transport entries, each with a title, an icon and a title
 * colour. Each row gets a tap action chosen by its position. Row 0 opens DiDiWebActivity. Rows 1
 * to 3 open WebActivity with a title and web address. Row 4 hands TrafficMsgFragment to UIHelper.
 * The order of entries in data must therefore match the case numbers in bindData.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.activity.WebActivity;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.IconEntity;
import com.melbevan.slzl.utils.UIHelper;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrafficListFragment extends BaseRecyclerViewFragment {

    /**
     * The entries in display order; bindData picks each row's action by index into this order.
     */
    List<IconEntity> data = new ArrayList<>();

    @Override
    protected void sendRequestData() {
        mListener.setTitle("交通列表");
        // Cleared first so a repeated request does not append a second set of five.
        data.clear();
        // The third argument is the title's ARGB colour, later passed to setTextColor.
        data.add(new IconEntity("滴滴出行", R.mipmap.tra_didi, 0xFFFF8806));
        data.add(new IconEntity("飞机到达", R.mipmap.tra_plane, 0xFF3B7EF0));
        data.add(new IconEntity("火车到达", R.mipmap.tra_train, 0xFF6F55FB));
        data.add(new IconEntity("大巴到达", R.mipmap.tra_db, 0xFF2DC578));
        data.add(new IconEntity("交通指南", R.mipmap.tra_zn, 0xFFFF669E));
        // Relies on initRecycler having already set the adapter.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initRecycler() {
        // Binds each entry to R.layout.item_traff, laid out in two columns.
        initRecycleView(new GridLayoutManager(getActivity(), 2), R.layout.item_traff, data, false, false,
                new BindData<IconEntity>() {
                    @Override
                    public void bindData(BaseViewHolder holder, IconEntity data, int position) {
                        holder.setText(R.id.ic_title, data.getIcon_title());
                        holder.setImageResource(R.id.ic_img, data.getIcon_res());
                        // getTv_color supplies the colour given at construction in
                        // sendRequestData.
                        holder.setTextColor(R.id.ic_title, data.getTv_color());

                        // Cases 0 to 4 follow the entry order in sendRequestData. Reordering or
                        // adding entries there changes which action a row gets.
                        switch (position) {
                            case 0:
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the page with an empty parameter map.
                                        DiDiWebActivity.showDDPage(activity, new HashMap<String, String>());
                                    }
                                });
                                break;
                            case 1:
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The title and address travel to WebActivity under
                                        // "web_title" and "web_url".
                                        Intent intent = new Intent(getActivity(), WebActivity.class);
                                        intent.putExtra("web_title", "飞机到达");
                                        intent.putExtra("web_url", "http://m.ctrip.com/html5/flight/matrix.html");
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 2:
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), WebActivity.class);
                                        intent.putExtra("web_title", "火车到达");
                                        intent.putExtra("web_url", "http://m.ctrip.com/webapp/train/");
                                        startActivity(intent);
                                    }
                                });
                                break;
                            case 3:
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), WebActivity.class);
                                        intent.putExtra("web_title", "大巴到达");
                                        intent.putExtra("web_url", "http://m.ctrip.com/webapp/bus/");
                                        startActivity(intent);
                                    }
                                });
                                break;

                            case 4:
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Switches screens through UIHelper instead of starting an
                                        // activity here.
                                        UIHelper.FragmentGo(getActivity(), TrafficMsgFragment.class);
                                    }
                                });
                                break;
                        }
                    }
                });
    }
}
