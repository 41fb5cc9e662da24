/*
 * Drives the category popup: setData points it at a category's sub list, setSelect marks one cell,
 * and getView paints the marked cell and greys the others. select is an index into whatever list
 * is current, and neither setData nor clearData resets it. So after a list change, the cell at the
 * old index still shows as chosen.
 */
package com.melbevan.slzl.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.entity.KnowCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the knowledge category popup. The selected cell is drawn green.
 */
public class CategoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<KnowCategoryBean.SubBean> list = new ArrayList<>();
    /**
     * Index of the highlighted cell; it starts at 0, so the first cell is highlighted before any
     * tap.
     */
    private int select = 0;

    public CategoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list, which is the category bean's own sub list.
     */
    public void setData(List<KnowCategoryBean.SubBean> data) {
        list = data;
        notifyDataSetChanged();
    }

    /**
     * Drops the reference instead of clearing, so the bean's list stays intact.
     */
    public void clearData() {
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Redraws every cell so the previously chosen cell loses its colours.
     */
    public void setSelect(int position) {
        select = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public KnowCategoryBean.SubBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_category_name);
        name.setText(list.get(position).getCategory_name());
        // Both the text colour and the background are set on every bind, because a recycled cell
        // may still carry the other state from its previous position.
        name.setTextColor(position == select ? 0xffffffff : 0xff666666);
        name.setBackgroundColor(position == select ? 0xff4caf50 : 0xfff2f2f2);
        return convertView;
    }
}
