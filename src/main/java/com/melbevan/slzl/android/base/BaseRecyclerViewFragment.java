/*
 * Base fragment for a paged, pull-to-refresh RecyclerView list. initViews finds the list, the
 * empty label and the CanRefreshLayout in fragment_base_recyclerview, registers itself for refresh
 * and load-more and sets the header texts. It then calls the subclass's initRecycler and
 * sendRequestData. A pull-down resets mPage to 1, and a load-more increments it before
 * sendRequestData runs. initRecycleView hands each row to a BindData callback, and
 * SimpleDividerDecoration spaces and separates the rows.
 */
package com.melbevan.slzl.android.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.classic.ClassicRefreshView;
import com.melbevan.slzl.R;
import com.melbevan.slzl.utils.ToastUtils;

import java.util.List;

public abstract class BaseRecyclerViewFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {
    // 当前刷新的状态
    private static final int DEFAULT = 0;
    private static final int PULL_REFRESH = 1;
    private static final int LOADING = 2;
    /**
     * Static, so one refresh state is shared by every instance of every subclass; the most recent
     * refresh or load-more anywhere sets it.
     */
    public static int mState = DEFAULT;
    public RecyclerView mRecyclerView;
    public TextView empty;
    public CanRefreshLayout refresh;
    /**
     * Page number for sendRequestData to request; 1 is the first page.
     */
    public int mPage = 1;

    @Override
    public int initCreateView() {
        return R.layout.fragment_base_recyclerview;
    }

    @Override
    public void initViews() {
        mRecyclerView = (RecyclerView) findView(R.id.can_content_view);
        empty = (TextView) findView(R.id.empty);
        refresh = (CanRefreshLayout) findView(R.id.refresh);
        // 上拉加载
        refresh.setOnLoadMoreListener(this);
        // 下拉刷新
        refresh.setOnRefreshListener(this);
        refresh.setMaxHeaderHeight(300);
        refresh.setMaxFooterHeight(300);
        refresh.setStyle(0, 0);
        // 下拉刷新
        ClassicRefreshView header = (ClassicRefreshView) findView(R.id.can_refresh_header);
        header.setPullStr("向下拉动刷新...");
        header.setReleaseStr("松开立即刷新...");
        header.setRefreshingStr("正在刷新...");
        header.setCompleteStr("刷新成功.");

        // The adapter and layout manager are set up before the first request, so the results have
        // somewhere to go.
        initRecycler();
        sendRequestData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, e.g. from 1 to 2; loadFailed undoes this if the
        // request fails.
        mState = LOADING;
        mPage++;
        sendRequestData();
    }

    @Override
    public void onRefresh() {
        mState = PULL_REFRESH;
        // A refresh always asks for page 1 again, whatever page the list had reached.
        mPage = 1;
        sendRequestData();
    }

    /**
     * A failed page shows why. A failed load-more steps mPage back, so the next one asks for the
     * same page again.
     */
    protected void loadFailed(String errorMsg) {
        // mPage is never stepped below 1, so a failed first page or refresh keeps it at 1.
        if (mPage > 1) {
            mPage--;
        }
        ToastUtils.showShort(errorMsg);
    }

    protected abstract void initRecycler();

    protected abstract void sendRequestData();//初始化RecyclerView之后，请求数据

    public interface BindData<T> {
        void bindData(BaseViewHolder holder, T t, int index);
    }

    /**
     *
     *
     * @param layoutManager         管理器，区别列表、瀑布流
     * @param resID                 列表Item视图
     * @param datas                 数据
     * @param isRefresh             是否可下拉
     * @param isLoad                是否可上拉
     * @param binder
     * @param <T>
     */
    protected <T> void initRecycleView(RecyclerView.LayoutManager layoutManager, int resID, List<T> datas, boolean isRefresh, boolean isLoad, final BindData binder) {

        // Enables or disables pull-down and load-more for each call, then sets a new adapter whose
        // bindData passes each row, its data and its position to binder.
        mRecyclerView.setLayoutManager(layoutManager);
        refresh.setLoadMoreEnabled(isLoad);
        refresh.setRefreshEnabled(isRefresh);
        mRecyclerView.setAdapter(new BaseRecyclerViewAdapter<T>(getActivity(), datas, resID) {
            @Override
            protected void bindData(BaseViewHolder holder, T data, int position) {
                binder.bindData(holder, data, position);
            }
        });
    }

    /**
     * Values are used as pixels: lh pads the left and right, and th pads the top and bottom and
     * also sets the divider height.
     */
    public void addDecoration(Context context, int lh/*左右间距*/, int th/*上下间距*/) {
        mRecyclerView.addItemDecoration(new SimpleDividerDecoration(context, lh, th));
    }

    public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

        private Paint dividerPaint = new Paint();
        private int hleft;
        private int htop;

        public SimpleDividerDecoration(Context context, int hleft, int htop) {
            dividerPaint.setColor(context.getResources().getColor(R.color.tab_bg));
            this.hleft = hleft;
            this.htop = htop;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item gets htop above and below and hleft on both sides, so adjacent items sit
            // 2*htop apart.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = htop;
            outRect.bottom = htop;
            outRect.left = hleft;
            outRect.right = hleft;

        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Only attached children are painted, so the dividers follow what is on screen.
            final int childCount = parent.getChildCount();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            // The last child is skipped, so 5 visible rows get 4 dividers. Each band is htop tall,
            // starts at the child's bottom inside its bottom offset, and spans the width between
            // the parent's paddings.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                float top = child.getBottom();
                float bottom = child.getBottom() + htop;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
