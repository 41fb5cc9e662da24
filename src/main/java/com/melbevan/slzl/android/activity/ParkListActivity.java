/*
 * Shows scenic spots for the current city as either a list or a map; both live in one container
 * and are toggled by the title bar's right button. initViews adds both fragments up front with the
 * map hidden, and switchFragment swaps which one is shown along with the button icon. The left
 * city button opens CityPickerActivity, and its result updates the stored city and reloads the
 * list. Back must be pressed twice within two seconds to close the app.
 */
package com.melbevan.slzl.android.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.application.MyApplication;
import com.melbevan.slzl.android.base.BaseActivity;
import com.melbevan.slzl.android.entity.ParkListBean;
import com.melbevan.slzl.android.fragment.home.ParkListFragment;
import com.melbevan.slzl.android.fragment.home.ParkListMapFragment;
import com.melbevan.slzl.utils.ToastUtils;

public class ParkListActivity extends BaseActivity {
    ParkListFragment parkListFragment;
    ParkListMapFragment parkListMapFragment;
    public ParkListBean bean;
    FragmentManager fm;
    @Bind(R.id.content_fragment)
    FrameLayout contentFragment;

    @Override
    protected int initContentView() {
        return R.layout.activity_park_list;
    }

    @Override
    protected void initViews() {
        setTitle("景区列表");
        // The label falls back to a prompt when no city has been chosen yet.
        showLeftCity(true, TextUtils.isEmpty(MyApplication.getmCity()) ? "选择城市" : MyApplication.getmCity(), click);
        showRight(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment();
            }
        });
        parkListMapFragment = new ParkListMapFragment();
        parkListFragment = new ParkListFragment();
        fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Both fragments go into the same container in one transaction, and the map is added
        // hidden, so the list shows first.
        fragmentTransaction.add(R.id.content_fragment, parkListMapFragment).hide(parkListMapFragment);
        fragmentTransaction.add(R.id.content_fragment, parkListFragment);
        fragmentTransaction.commit();
    }

    /**
     * The list fragment's visibility decides the direction. Going to the map copies the list's
     * current bean into this activity's bean field, and the add branches cover a fragment that is
     * not yet attached.
     */
    public void switchFragment() {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        if (parkListFragment.isVisible()) {
            if (parkListMapFragment.isAdded()) {
                fragmentTransaction.hide(parkListFragment).show(parkListMapFragment).commit();
                bean = parkListFragment.bean;
                setRightImgRes(R.mipmap.btn_parklist);
            } else {
                fragmentTransaction.hide(parkListFragment).add(R.id.content_fragment, parkListMapFragment).commit();
            }
        } else {
            if (parkListFragment.isAdded()) {
                // Unlike the other commits, this one is allowed after the activity has saved its
                // state instead of throwing.
                fragmentTransaction.hide(parkListMapFragment).show(parkListFragment).commitAllowingStateLoss();
                setRightImgRes(R.mipmap.btn_parkmap);
            } else {
                fragmentTransaction.hide(parkListMapFragment).add(R.id.content_fragment, parkListFragment).commit();
            }
        }
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ParkListActivity.this, CityPickerActivity.class);
            ParkListActivity.this.startActivityForResult(intent, 1);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the picker launched by click; a cancelled picker returns another
        // result code and changes nothing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String city = data.getStringExtra("pick_city");

            showLeftCity(true, city, click);
            MyApplication.setmCity(city);
            // The list fragment's page is reset to 1 before reloading. If the map was showing, the
            // list is brought back to the front.
            parkListFragment.mPage = 1;
            parkListFragment.loadData();
            if (!parkListFragment.isVisible()) {
                switchFragment();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is routed to exit() without calling super, so the base class's own back handling
        // does not run for this key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press, or any press more than 2000 ms after the last recorded one, shows a toast
     * and records the time; a press within that window finishes and ends the process. For example,
     * presses at 10000 and 11500 ms differ by 1500, so the second one exits. exitTime starts at 0,
     * so the very first press never exits.
     */
    public void exit() {
        // 判断2次点击事件时间
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.showShort("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
}
