/*
 * Feeds a ListView with POI search results, one row per stop. setData swaps in a new list and
 * redraws the rows. Until setData is first called, the adapter reports zero rows.
 */
package com.melbevan.slzl.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.melbevan.slzl.R;

import java.util.List;

/**
 * Bus stops found around the user: name and address of each POI.
 */
public class BusStationAdapter extends BaseAdapter {
    private Context mContext;
    private List<PoiInfo> list;

    public BusStationAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list, so click positions match the rows shown.
     */
    public void setData(List<PoiInfo> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first setData, counts as empty, so the ListView draws nothing
        // instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        // Returns the PoiInfo itself, so a click handler gets the whole search result for the
        // tapped row.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids change whenever setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false so the ListView attaches the row itself; a recycled
            // row is reused and only its two texts are reset.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_station, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_bus_station_name)).setText(list.get(position).name);
        ((TextView) convertView.findViewById(R.id.tv_bus_station_addr)).setText(list.get(position).address);
        return convertView;
    }
}
