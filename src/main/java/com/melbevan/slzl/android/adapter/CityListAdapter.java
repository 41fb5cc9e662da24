/*
 * Builds the city picker list from one CityListBean. The constructor takes the first six areas as
 * hot cities, sorts a copy of all areas by pinyin, maps each section to its list position and
 * reads the recent cities from the cache. getView draws a locate row, two grid rows of city chips,
 * then city rows with letter headers, and it passes taps to the OnCityClickListener the host sets.
 * The host reports location results through updateLocateState. Positions 0 to 2 are fixed, so the
 * city at index i of the sorted list sits at position i + 3.
 */
package com.melbevan.slzl.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.entity.CityListBean;
import com.melbevan.slzl.utils.ACache;
import com.melbevan.slzl.utils.PinyinUtils;
import com.melbevan.slzl.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * City list of the picker. Row 0 is the located city, row 1 the recent cities, row 2 the hot
 * cities, then every city sorted by pinyin with a letter header where the first letter changes.
 */
public class CityListAdapter extends BaseAdapter {
    /**
     * Locate states: any value other than SUCCESS shows the locating text and makes a tap request
     * a new location.
     */
    private static final int LOCATING = 0;
    public static final int SUCCESS = 2;

    private Context mContext;
    private List<CityListBean.AreaListBean> cities;
    private List<String> recentCities = new ArrayList<>();
    /**
     * Filled before sorting, so hot cities keep the server's order.
     */
    private List<String> hotCities = new ArrayList<>();
    /** Keys are the SideLetterBar letters, values the list position of that section. */
    private Map<String, Integer> letterIndexes = new HashMap<>();
    private OnCityClickListener onCityClickListener;
    private int locateState = LOCATING;
    private String locatedCity;

    public CityListAdapter(Context mContext, CityListBean data) {
        this.mContext = mContext;
        List<CityListBean.AreaListBean> areas = data.getAreaList();
        // Stops at six or at the end of the list, so a shorter area list gives fewer hot cities.
        for (int i = 0; i < areas.size() && i < 6; i++) {
            hotCities.add(areas.get(i).getArea_name());
        }
        // Sorted copy; the bean's own list keeps the server order.
        cities = new ArrayList<>(areas);
        Collections.sort(cities, new Comparator<CityListBean.AreaListBean>() {
            @Override
            public int compare(CityListBean.AreaListBean a, CityListBean.AreaListBean b) {
                // Every area needs a pinyin, because it is compared here and again in getView.
                return a.getPinyin().compareToIgnoreCase(b.getPinyin());
            }
        });
        // The fixed sections get positions 0 to 2, matching the rows getView draws there.
        letterIndexes.put("定位", 0);
        letterIndexes.put("最近", 1);
        letterIndexes.put("热门", 2);
        // Only the first city of each letter is recorded, so each letter points at its section
        // start; e.g. sorted pinyins anshan, baoding, beijing give A→3 and B→4.
        for (int i = 0; i < cities.size(); i++) {
            String letter = PinyinUtils.getFirstLetter(cities.get(i).getPinyin());
            if (!letterIndexes.containsKey(letter)) {
                letterIndexes.put(letter, i + 3);
            }
        }
        // CityPickerActivity.saveRecent stores the names newest first, as "C.B.A.".
        String recent = ACache.get(mContext, "lyss").getAsString("recentCity");
        if (!TextUtils.isEmpty(recent)) {
            // split takes a regex, hence the escaped dot; "C.B.A." gives C, B, A, and the empty
            // check skips any empty pieces such as those from "..".
            for (String city : recent.split("\\.")) {
                if (!TextUtils.isEmpty(city)) recentCities.add(city);
            }
        }
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    /**
     * State 2 shows the located city; 0 shows "定位中…".
     */
    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * -1 when no city starts with the letter; ListView.setSelection ignores it.
     */
    public int getLetterPosition(String letter) {
        Integer position = letterIndexes.get(letter);
        return position == null ? -1 : position;
    }

    @Override
    public int getViewTypeCount() {
        // Three layouts; the ListView hands a recycled view only to a row of the same type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for position 0, type 1 for positions 1 and 2 (both use item_city_grid), type 2
        // for every city row.
        return position < 3 ? (position == 0 ? 0 : 1) : 2;
    }

    @Override
    public int getCount() {
        // The three fixed rows come first, so an empty area list still shows 3 rows.
        return cities.size() + 3;
    }

    @Override
    public String getItem(int position) {
        // The fixed rows stand for no single city and give null; a city row maps back to sorted
        // index position − 3.
        return position < 3 ? null : cities.get(position - 3).getArea_name();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_locate, parent, false);
            }
            TextView located = (TextView) convertView.findViewById(R.id.tv_located_city);
            located.setText(locateState == SUCCESS ? locatedCity : "定位中…");
            // The listener reads locateState when tapped: after a successful fix, a tap picks the
            // located city; in any other state, it restarts locating.
            located.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener == null) return;
                    if (locateState == SUCCESS) {
                        onCityClickListener.onCityClick(locatedCity);
                    } else {
                        // Shows the locating text again before asking the host for a new fix.
                        updateLocateState(LOCATING, null);
                        onCityClickListener.onLocateClick();
                    }
                }
            });
        } else if (position < 3) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_grid, parent, false);
            }
            // Chosen on each bind, because a recycled grid view may come from the other grid row.
            final List<String> chips = position == 1 ? recentCities : hotCities;
            ((TextView) convertView.findViewById(R.id.tv_city_grid_title)).setText(position == 1 ? "最近访问城市" : "热门城市");
            WrapHeightGridView gridView = (WrapHeightGridView) convertView.findViewById(R.id.gv_city_grid);
            // A new ArrayAdapter is made on each bind, over the same list, so the chips show the
            // list's current contents.
            gridView.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_city_chip, chips));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // pos indexes into chips, the same list that the grid's adapter shows.
                    if (onCityClickListener != null) onCityClickListener.onCityClick(chips.get(pos));
                }
            });
        } else {
            CityViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_listview, parent, false);
                holder = new CityViewHolder();
                holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            final String city = getItem(position);
            holder.name.setText(city);
            // The header shows only on the first city of each letter.
            String letter = PinyinUtils.getFirstLetter(cities.get(position - 3).getPinyin());
            // Position 3 has no city before it, so it is compared against an empty string and
            // shows its header.
            String previous = position > 3 ? PinyinUtils.getFirstLetter(cities.get(position - 4).getPinyin()) : "";
            // E.g. baoding followed by beijing: both give B, so beijing's header is GONE.
            // Visibility is set both ways because rows are recycled.
            holder.letter.setVisibility(TextUtils.equals(letter, previous) ? View.GONE : View.VISIBLE);
            holder.letter.setText(letter);
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener != null) onCityClickListener.onCityClick(city);
                }
            });
        }
        return convertView;
    }

    /**
     * Keeps the two TextViews of a city row, so a recycled row skips findViewById.
     */
    public static class CityViewHolder {
        TextView letter;
        TextView name;
    }

    /**
     * Host callbacks: onCityClick receives a chosen name from any row; onLocateClick is called
     * when a new location fix is needed.
     */
    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }
}
