/*
 * Shows a sample order list built from a fixed set of seven entries, grouped as a header, body
 * rows and a footer. getItemViewType reads each entry's view type and returns the matching
 * constant, and onCreateViewHolder inflates the head, body or foot layout for that type, so one
 * adapter draws three row shapes. No data is bound, so each row shows its layout as inflated.
 */
package com.melbevan.slzl.android.fragment.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.BaseRecyclerViewAdapter;
import com.melbevan.slzl.android.base.BaseViewHolder;
import com.melbevan.slzl.android.entity.a.OrderEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {
    /**
     * View-type constants; they are nonzero, so they stay distinct from the fallback type 0 that
     * getItemViewType returns for other values.
     */
    public static final int HEAD = 0x1;
    public static final int BODY = 0x2;
    public static final int FOOT = 0x3;

    @Override
    public int initCreateView() {
        return R.layout.fragment_order;
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // Two orders: the first has two body rows and the second has one, each framed by a head
        // and a foot.
        final List<OrderEntity> datas = new ArrayList<>();
        datas.add(new OrderEntity(HEAD));
        datas.add(new OrderEntity(BODY));
        datas.add(new OrderEntity(BODY));
        datas.add(new OrderEntity(FOOT));
        datas.add(new OrderEntity(HEAD));
        datas.add(new OrderEntity(BODY));
        datas.add(new OrderEntity(FOOT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Rows are inflated by the onCreateViewHolder override below, which does not call the base
        // version, rather than from the layout ID passed here.
        recyclerView.setAdapter(new BaseRecyclerViewAdapter<OrderEntity>(getActivity(), datas, -1234) { //初始化，布局ID
            @Override
            protected void bindData(BaseViewHolder holder, OrderEntity data, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                // Maps the entity's type one-to-one; for example, the entry at index 3 is FOOT and
                // yields 3.
                switch (datas.get(position).getViewType()) {
                    case HEAD:
                        return HEAD;
                    case BODY:
                        return BODY;
                    case FOOT:
                        return FOOT;
                    default:
                        return 0;
                }
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                BaseViewHolder holder = null;
                switch (viewType) {
                    case HEAD:
                        holder = new BaseViewHolder(inflater.inflate(R.layout.item_order_head, parent, false));
                        break;
                    case BODY:
                        holder = new BaseViewHolder(inflater.inflate(R.layout.item_order_body, parent, false));
                        break;
                    case FOOT:
                        holder = new BaseViewHolder(inflater.inflate(R.layout.item_order_foot, parent, false));
                        break;
                    // Type 0 or any other value falls back to the footer layout, so a holder is
                    // always returned.
                    default:
                        holder = new BaseViewHolder(inflater.inflate(R.layout.item_order_foot, parent, false));
                        break;
                }
                return holder;
            }
        });
    }


}
