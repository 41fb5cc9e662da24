// Stand-in for the canrefresh library's ClassicRefreshView: the refresh header, a line of text
// showing the pull / release / refreshing / complete state.
package com.canyinghao.canrefresh.classic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ClassicRefreshView extends FrameLayout {
    public static final int PULL = 0, RELEASE = 1, REFRESHING = 2, COMPLETE = 3;
    private final String[] texts = {"下拉刷新", "释放刷新", "正在刷新", "刷新完成"};
    private final TextView text;
    private int state;

    public ClassicRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(PULL);
    }

    public void setPullStr(String s) {
        setText(PULL, s);
    }

    public void setReleaseStr(String s) {
        setText(RELEASE, s);
    }

    public void setRefreshingStr(String s) {
        setText(REFRESHING, s);
    }

    public void setCompleteStr(String s) {
        setText(COMPLETE, s);
    }

    private void setText(int which, String s) {
        texts[which] = s;
        setState(state);
    }

    /** Shows the text of the given state (used by CanRefreshLayout). */
    public void setState(int state) {
        this.state = state;
        text.setText(texts[state]);
    }
}
