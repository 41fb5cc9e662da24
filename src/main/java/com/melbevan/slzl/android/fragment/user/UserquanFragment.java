/*
 * Shows a coupon list as a RecyclerView holding five identical hard-coded scenic-spot names, each
 * drawn with the item_quan layout. bindData writes nothing into the row, so every row shows the
 * layout exactly as inflated and the strings are only used for the row count.
 */
package com.melbevan.slzl.android.fragment.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewAdapter;
import com.melbevan.slzl.android.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户券列表
 */

public class UserquanFragment extends BaseFragment {

    @Override
    public int initCreateView() {
        return R.layout.base_recyclerview;   }

    @Override
    public void initViews() {
        List<String> datas = new ArrayList<>();
        datas.add("天门山风景区");
        datas.add("天门山风景区");
        datas.add("天门山风景区");
        datas.add("天门山风景区");
        datas.add("天门山风景区");
        // The cast relies on base_recyclerview containing a RecyclerView with the id recyclerView.
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(
                new BaseRecyclerViewAdapter<String>(getActivity(), datas,
                        R.layout.item_quan) {
                    // Left empty, so no row text depends on the string passed in.
                    @Override
                    protected void bindData(BaseViewHolder holder, String data, int position) {

                    }
                });
    }
}
