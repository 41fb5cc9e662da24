/*
 * Hosts the app's four bottom tabs. initViews registers this activity as the radio group's
 * listener, gives each tab a sized icon, checks the home tab, and may offer an app update. On each
 * tab change a fresh fragment instance is created for that tab and passed to the base class's
 * changeFragment, so no fragment is reused between switches.
 */
package com.melbevan.slzl.android.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.melbevan.slzl.R;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.BaseActivity;
import com.melbevan.slzl.android.fragment.AcMsgListFragment;
import com.melbevan.slzl.android.fragment.home.HomeListFragment;
import com.melbevan.slzl.android.fragment.menu.SOSFragment;
import com.melbevan.slzl.android.map.NGuideFragment;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.utils.DialogUtils;
import com.melbevan.slzl.utils.UpdateUtils;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    BottomNavigationBar bottomNavigationBar;
    public ViewPager mViewPager;
    private RadioGroup rpTab;
    private RadioButton tab_home;
    private RadioButton tab_guide;
    private RadioButton tab_order;
    private RadioButton tab_call;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    protected int initContentView() {
        return R.layout.activity_main;
    }


    @Override
    protected void initViews() {
        rpTab = (RadioGroup) findViewById(R.id.bottom_navigation_bar);
        // The listener is registered before the home tab is checked, so that check already fires
        // onCheckedChanged and loads the home fragment.
        rpTab.setOnCheckedChangeListener(this);
        tab_home = (RadioButton) findViewById(R.id.tab_home);
        tab_guide = (RadioButton) findViewById(R.id.tab_guide);
        tab_order = (RadioButton) findViewById(R.id.tab_order);
        tab_call = (RadioButton) findViewById(R.id.tab_call);


        // setCompoundDrawables draws nothing without bounds, so each icon gets a 70 by 70 pixel
        // box before it is placed above its label.
        final Drawable d = getResources().getDrawable(R.drawable.tab_home_pic);
        d.setBounds(0, 0, 70, 70);

        tab_home.setCompoundDrawables(null, d, null, null);

        final Drawable d1 = getResources().getDrawable(R.drawable.tab_guide_pic);
        d1.setBounds(0, 0, 70, 70);
        tab_guide.setCompoundDrawables(null, d1, null, null);


        final Drawable d2 = getResources().getDrawable(R.drawable.tab_order_pic);
        d2.setBounds(0, 0, 70, 70);
        tab_order.setCompoundDrawables(null, d2, null, null);

        final Drawable d3 = getResources().getDrawable(R.drawable.tab_call_pic);
        d3.setBounds(0, 0, 70, 70);
        tab_call.setCompoundDrawables(null, d3, null, null);

        tab_home.setChecked(true);

        //版本检查更新
        if (Constans.hasUpdate) {
            // When the hasUpdate flag is set, a two-button dialog appears. One listener starts the
            // download from Constans.updateUrl, and the other has an empty body.
            DialogUtils.starSureDialog(activity, "检查到新版本，是否升级？", "以后再说", "立即更新", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateUtils.startDownLoad(activity, Constans.updateUrl);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // A checked id that matches no case leaves the current fragment in place.
        switch (checkedId) {
            case R.id.tab_home:
                changeFragment(new HomeListFragment(), false);
                break;
            case R.id.tab_guide:
                MyApplication.isplay = 1;
                changeFragment(new NGuideFragment(), false);
                break;
            case R.id.tab_order:
                changeFragment(new AcMsgListFragment(), false);
                break;
            case R.id.tab_call:
                changeFragment(new SOSFragment(), false);
                break;
        }
    }
}
