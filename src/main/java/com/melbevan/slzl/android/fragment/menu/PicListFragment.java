/*
 * Shows a two-column grid of pictures and opens a full-screen pager on the one that was tapped.
 * The picture paths and the "sys_url" prefix come from the activity's "bundle" extra. loadData
 * copies the paths into datas and builds one ImageView per path. ImgAdapter hands those same views
 * to whichever popup pager is showing, so every row's popup shares the imageView array. Each bound
 * row inflates its own popup, with a pager and an "n / total" counter.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseRecyclerViewFragment;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class PicListFragment extends BaseRecyclerViewFragment {

    /**
     * One view per entry of datas, at the same index, loaded from sys_url plus that path. It is
     * null until loadData has run with a bundle.
     */
    ImageView[] imageView;
    /**
     * Paths relative to sys_url. The grid adapter and ImgAdapter both read this same list.
     */
    List<String> datas = new ArrayList<>();
    /**
     * Prefix joined to every path before loading; it stays empty until the bundle is read.
     */
    String sys_url = "";
    @Override
    protected void sendRequestData() {
        loadData();
    }

    /**
     * 数据
     */
    void loadData() {
        // Without a "bundle" extra nothing is loaded, so the grid stays empty and imageView stays
        // null.
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {
            datas.clear();
            sys_url = getActivity().getIntent().getBundleExtra("bundle").getString("sys_url");
            datas.addAll(getActivity().getIntent().getBundleExtra("bundle").getStringArrayList("pics"));
            // Relies on initRecycler having already given mRecyclerView its adapter.
            mRecyclerView.getAdapter().notifyDataSetChanged();
            // Rebuilt at the new size so the indices keep matching datas. With three paths,
            // imageView[0..2] load sys_url + datas.get(0..2).
            imageView = new ImageView[datas.size()];
            for (int i = 0; i < imageView.length; i++) {
                imageView[i] = new ImageView(activity);
                setURLImage(activity, sys_url + datas.get(i), imageView[i] );
            }

        }
    }

    @Override
    protected void initRecycler() {
        mListener.setTitle("图片相册");
        // Binds each path in datas to R.layout.item_photo, laid out in two columns.
        initRecycleView(new GridLayoutManager(getActivity(), 2), R.layout.item_photo, datas, false, false, new BindData<String>() {
            @Override
            public void bindData(BaseViewHolder holder, String data, int position) {
                // The thumbnail uses the same joined URL as the matching pager page.
                holder.setURLImageResource(getActivity(), R.id.img, sys_url + data);

                // A separate popup is inflated each time a row is bound, so each row owns its
                // pager and counter, while all of them share imageView.
                final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_img, null);
                final TextView curIndex = (TextView)contentView.findViewById(R.id.cur_index);
                TextView total = (TextView)contentView.findViewById(R.id.totle_img);
                // Together with curIndex this reads as, for example, "3" and "/5".
                total.setText("/"+datas.size());
                final ViewPager view_pager = (ViewPager)contentView.findViewById(R.id.img_viewpager);
                view_pager.setAdapter(new ImgAdapter());
                view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        imageView[position].getLayoutParams().height=100;
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Pager positions start at 0 and are shown from 1, so position 2 displays
                        // "3".
                        curIndex.setText(""+(position+1));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Starts the pager on the tapped row's picture.
                view_pager.setCurrentItem(position);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds its pages again: another item's pager may hold the image views.
                        view_pager.getAdapter().notifyDataSetChanged();
                        PopWindowUtil.getInstance().makePopFill(activity, contentView).showAsLocation(contentView);
                    }
                });
            }
        });

        // Adds a 10-pixel gap on every side of each cell, and padding around the list.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerView.setPadding(10,5,10,5);

        // Rebinds any rows already in datas with the new layout settings.
        mRecyclerView.getAdapter().notifyDataSetChanged();

    }


    /**
     * Pages are the ImageViews built in loadData, shared by the pagers of all items. The count
     * follows datas, so datas and imageView must have the same length.
     */
    class ImgAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so a page's key object is its own
            // view.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged builds every page again.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view leaves the pager of an earlier popup first.
            if (imageView[position].getParent() != null) ((ViewGroup) imageView[position].getParent()).removeView(imageView[position]);
            container.addView(imageView[position]);
            return imageView[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the shared view; instantiateItem adds it to the next pager that needs
            // it.
            container.removeView(imageView[position]);
        }
    }

    /**
     * Gives every item the same margin on all four sides. Two neighbouring cells are therefore 2 ×
     * space apart, 20 pixels for space 10.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // The base call zeroes the rectangle; all four sides are then set.
            super.getItemOffsets(outRect, view, parent, state);
            //边距
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }

    }

}
