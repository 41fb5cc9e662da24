/*
 * Supplies the activity rows to a vlayout DelegateAdapter. The LayoutHelper passed in decides
 * where the rows are placed, and onBindViewHolder fills each row's cover, title and content from
 * its AcListBean. setData only stores the list and does not call notifyDataSetChanged, so the
 * caller must refresh the adapter afterwards.
 */
package com.melbevan.slzl.android.adapter;

import android.content.Context;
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
import com.melbevan.slzl.android.entity.HomeListBean;
import com.melbevan.slzl.android.fragment.menu.TourNewsDetailFragment;
import com.melbevan.slzl.utils.UIHelper;
import com.melbevan.utils.ImageLoader;

import java.util.List;

/**
 * Activity rows at the bottom of the home page. A tap opens TourNewsDetailFragment with the row's
 * bean under "acmsg".
 */
public class HomeAcMsgAdapter extends DelegateAdapter.Adapter {
    private LayoutInflater inflater;
    /**
     * Returned by onCreateLayoutHelper; the DelegateAdapter uses it to lay out this adapter's
     * rows.
     */
    private LayoutHelper helper;
    public Context context;
    private List<HomeListBean.AcListBean> list;

    public HomeAcMsgAdapter(Context context, LayoutHelper helper) {
        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
    }

    public void setData(List<HomeListBean.AcListBean> list) {
        this.list = list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not used.
        return new MyViewHolder(inflater.inflate(R.layout.item_home_acmsg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Final so that the click listener below can capture this position's bean.
        final HomeListBean.AcListBean bean = list.get(position);
        ImageLoader.DownLoadPic(context, bean.getCover(), myViewHolder.acmsg_cover);
        myViewHolder.acmsg_title.setText(bean.getTitle());
        myViewHolder.acmsg_content.setText(bean.getContent());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // putSerializable works here because AcListBean implements Serializable.
                bundle.putSerializable("acmsg", bean);
                UIHelper.FragmentGo(context, TourNewsDetailFragment.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No rows until the index data has arrived.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the three views once per inflated row, so binds only set their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView acmsg_cover;
        TextView acmsg_title;
        TextView acmsg_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            acmsg_cover = (ImageView) itemView.findViewById(R.id.acmsg_cover);
            acmsg_title = (TextView) itemView.findViewById(R.id.acmsg_title);
            acmsg_content = (TextView) itemView.findViewById(R.id.acmsg_content);
        }
    }
}
