// Stand-in for the canrefresh library's CanRefreshLayout: holds a header (R.id.can_refresh_header,
// a ClassicRefreshView), the content (R.id.can_content_view, a RecyclerView) and an optional footer
// (R.id.can_refresh_footer). Pulling the content down past the header height calls onRefresh;
// scrolling to the end of the content or pulling it up calls onLoadMore. refreshComplete and
// loadMoreComplete end them, from any thread.
package com.canyinghao.canrefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.canyinghao.canrefresh.classic.ClassicRefreshView;
import com.melbevan.slzl.R;

/**
 * In this stub the content must be a RecyclerView, since the scroll listener and the edge checks
 * are tied to it, whereas the library also works with other scrolling views such as ListView or
 * ScrollView.
 */
public class CanRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private ClassicRefreshView header;
    private RecyclerView content;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true, refreshing, loading;
    private int maxHeaderHeight = 300, maxFooterHeight = 300, headStyle, footStyle;
    private float downY;
    private int offset;

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.can_refresh_header);
        content = findViewById(R.id.can_content_view);
        footer = findViewById(R.id.can_refresh_footer);
        if (footer != null) {
            ((LayoutParams) footer.getLayoutParams()).gravity = Gravity.BOTTOM;
            footer.setVisibility(GONE);
        }
        content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadMore();
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setMaxHeaderHeight(int height) {
        maxHeaderHeight = height;
    }

    public void setMaxFooterHeight(int height) {
        maxFooterHeight = height;
    }

    /**
     * The two styles are only stored and never change how the header or footer moves, unlike the
     * library, where they choose the layout style of the header and footer.
     */
    public void setStyle(int headStyle, int footStyle) {
        this.headStyle = headStyle;
        this.footStyle = footStyle;
    }

    public void refreshComplete() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) return;
                refreshing = false;
                header.setState(ClassicRefreshView.COMPLETE);
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!refreshing) setOffset(0);
                    }
                }, 500);
            }
        });
    }

    public void loadMoreComplete() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (footer != null) footer.setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOffset(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = e.getY() - downY;
            return dy > touchSlop && refreshEnabled && !content.canScrollVertically(-1)
                    || dy < -touchSlop && loadMoreEnabled && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshing || loading) return false;
        int pull = (int) (e.getY() - downY) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull > 0 && !refreshEnabled || pull < 0 && !loadMoreEnabled) pull = 0;
                setOffset(Math.max(-maxFooterHeight, Math.min(maxHeaderHeight, pull)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset > 0 && offset >= header.getHeight() && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    header.setState(ClassicRefreshView.REFRESHING);
                    setOffset(header.getHeight());
                    if (refreshListener != null) refreshListener.onRefresh();
                } else {
                    if (offset < 0 && e.getActionMasked() == MotionEvent.ACTION_UP) loadMore();
                    setOffset(0);
                }
                return true;
        }
        return false;
    }

    private void loadMore() {
        if (!loadMoreEnabled || loading || loadMoreListener == null) return;
        loading = true;
        if (footer != null) footer.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore();
    }

    /** Moves the content down (positive) or up (negative) by the pull, the header above it. */
    private void setOffset(int offset) {
        boolean moved = offset != this.offset;
        this.offset = offset;
        header.setTranslationY(offset - header.getHeight());
        content.setTranslationY(offset);
        if (moved && !refreshing && offset > 0) {
            header.setState(offset >= header.getHeight() ? ClassicRefreshView.RELEASE : ClassicRefreshView.PULL);
        }
    }
}
