/*
 * Supplies one fixed row to a vlayout DelegateAdapter. The caller's LayoutHelper decides how that
 * row is laid out, onCreateViewHolder inflates the three-button layout, and onBindViewHolder wires
 * each button to pass a fragment class and the stored context to UIHelper.FragmentGo.
 */
package com.melbevan.slzl.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.fragment.AcMsgListFragment;
import com.melbevan.slzl.android.fragment.home.RecommendFragment;
import com.melbevan.slzl.android.fragment.home.VideoFragment_bak;
import com.melbevan.slzl.utils.UIHelper;

/**
 *
 * 一级入口
 */
public class HomeMidAdapter extends DelegateAdapter.Adapter {
    private LayoutInflater inflater;
    private LayoutHelper helper;
    /**
     * Kept from the constructor and used by every click listener, so navigation runs against
     * whatever Context the adapter was built with.
     */
    public Context context;

    public HomeMidAdapter(Context context, LayoutHelper helper) {
        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given at construction, so the same adapter can sit in different
        // vlayout sections depending on the helper passed in.
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_home_type3, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Listeners are set on every bind, and rebinding replaces them rather than stacking, since
        // setOnClickListener keeps one listener per view.
        myViewHolder.btn_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.FragmentGo(context, RecommendFragment.class);
            }
        });

        myViewHolder.btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.FragmentGo(context, VideoFragment_bak.class);
            }
        });

        myViewHolder.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.FragmentGo(context, AcMsgListFragment.class);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row.
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView btn_recommend;
        ImageView btn_video;
        TextView btn_more;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The casts assume item_home_type3 holds these ids with these view types; a mismatch
            // throws ClassCastException when the holder is built.
            btn_recommend = (ImageView) itemView.findViewById(R.id.btn_recommend);
            btn_video = (ImageView) itemView.findViewById(R.id.btn_video);
            btn_more = (TextView) itemView.findViewById(R.id.btn_more);

        }
    }
}
