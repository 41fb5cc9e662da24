/*
 * Draws a two-tab bar inflated from view_goods_tab and keeps one tab activated: the first on
 * creation, then whichever container was tapped. Each tap sets the activated state of both labels
 * and both containers. It then reports index 0 or 1 to the registered TabClickListener, so the
 * listener must be set before the first tap.
 */
package com.melbevan.slzl.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevan.slzl.R;

public class ListTabView extends LinearLayout {
    TextView tab1, tab2;
    LinearLayout tabLayout1, tabLayout2;
    private TabClickListener listener;

    public ListTabView(Context context) {
        this(context, null);
    }

    public ListTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_goods_tab, this);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab2 = (TextView) findViewById(R.id.tab2);
        tabLayout1 = (LinearLayout) findViewById(R.id.tablayout1);
        tabLayout2 = (LinearLayout) findViewById(R.id.tablayout2);

        // The first tab starts selected, and no callback fires for this initial state.
        tab1.setActivated(true);
        tabLayout1.setActivated(true);
        tab2.setActivated(false);
        tabLayout2.setActivated(false);
        tabLayout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab1.setActivated(true);
                tabLayout1.setActivated(true);
                tab2.setActivated(false);
                tabLayout2.setActivated(false);
                // Also fires when this tab was already active, so listeners can receive 0 several
                // times in a row.
                listener.onTabClick(0);
            }
        });
        tabLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab1.setActivated(false);
                tabLayout1.setActivated(false);
                tab2.setActivated(true);
                tabLayout2.setActivated(true);
                listener.onTabClick(1);
            }
        });
    }

    public void setTabText1(String s) {
        tab1.setText(s);
    }

    public void setTabText2(String s) {
        tab2.setText(s);
    }

    public interface TabClickListener {
        void onTabClick(int position);
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.listener = listener;
    }
}
