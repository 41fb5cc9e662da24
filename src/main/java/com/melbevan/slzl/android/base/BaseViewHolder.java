/*
 * Lets an adapter set texts, colours, images, ratings and paint flags by view id. getView finds
 * each view once and keeps it in a SparseArray, so later binds of a recycled holder skip
 * findViewById. Each setter casts the found view to the type it needs, so the id must name a view
 * of that type in the row.
 */
package com.melbevan.slzl.android.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melbevan.utils.ImageLoader;

/**
 * ViewHolder that caches the views it has found by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View v = views.get(id);
        // On a miss, the view is looked up and stored; an id absent from the row is stored as null
        // and is looked up again on every call.
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return v;
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    /**
     * 设置分数
     */
    public void setStar(int id, float star) {
        ((RatingBar) getView(id)).setRating(star);
    }

    /**
     * 设置画笔标志（如删除线）
     */
    public void setFlags(int id, int flag) {
        ((TextView) getView(id)).getPaint().setFlags(flag);
    }

    /**
     * The image is loaded through ImageLoader.
     */
    public void setURLImageResource(Context context, int id, String imgURL) {
        ImageLoader.DownLoadPic(context, imgURL, (ImageView) getView(id));
    }

    public void setURLRoundImageResource(Context context, int id, String imgURL, int radius) {
        ImageLoader.DownLoadRoundPic(context, imgURL, (ImageView) getView(id), radius);
    }
}
