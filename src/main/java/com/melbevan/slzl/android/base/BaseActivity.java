/*
 * Base screen that wraps each subclass layout in a shared title bar and exposes that bar to
 * fragments through BaseFragment.MyListener. onCreate adjusts the display xdpi, sets
 * activity_base, inflates the subclass layout into its base_content frame, binds ButterKnife and
 * finds the title-bar views, and only then calls initViews. Subclasses can therefore use the bound
 * views and the bar inside initViews. The MyListener methods toggle and fill the bar's left,
 * center, search and right parts. Permission results end either in the permissionsGranted hook or
 * in the permissionsDenied hook followed by a dialog that leads to system settings.
 */
package com.melbevan.slzl.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbevan.android.base.LYBaseFragmentActivity;
import com.melbevan.logs.Logs;
import com.melbevan.slzl.R;
import com.melbevan.slzl.utils.DialogUtils;
import com.melbevan.slzl.utils.PermissionsUtils;

public abstract class BaseActivity extends LYBaseFragmentActivity implements BaseFragment.MyListener {
    /**
     * Divisor in resetDensity; a screen exactly this many pixels wide gets xdpi 750/750*72 = 72.
     */
    public static final float DESIGN_WIDTH = 750;//设计之初的屏幕宽度，以此宽度为基准去进行控件大小比例分布
    /**
     * onRequestPermissionsResult treats results carrying any other code as denied.
     */
    protected static final int PERMISSION_REQUEST_CODE = 101;
    protected Activity activity;
    TextView barTitle;
    ImageView rightBtn;
    ImageView leftBack;
    TextView leftCity;
    LinearLayout layoutLeft;
    RelativeLayout barRlayout;
    TextView barSearchTitle;
    EditText barSearch;
    LinearLayout searchLayout;
    LinearLayout layoutRight;
    LinearLayout layoutCenter;
    FrameLayout baseContent;
    /**
     * Holds the application context, not the activity; the activity field holds the activity
     * itself, which the permission dialog uses.
     */
    protected Context context;

    protected abstract int initContentView();

    protected abstract void initViews();//初始化控件

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout is inflated, so pt-based dimensions in both layouts use the
        // adjusted xdpi.
        resetDensity();
        setContentView(R.layout.activity_base);
        FrameLayout content = (FrameLayout) findViewById(R.id.base_content);
        // 设置主体布局
        LayoutInflater.from(this).inflate(initContentView(), content, true);
        // Must follow the inflate so that ButterKnife finds the subclass views inside
        // base_content.
        ButterKnife.bind(this);
        context = getApplicationContext();
        activity = this;
        // The title bar is looked up before initViews, so subclass setup can already call
        // setTitle, showSearch and the like.
        initTitleBar();
        initViews();
    }

    //titleBar组件初始化及事件监听
    private void initTitleBar() {
        // These ids come from activity_base, so the lookups only work after setContentView in
        // onCreate.
        leftBack = (ImageView) findViewById(R.id.left_back);
        leftCity = (TextView) findViewById(R.id.left_city);
        layoutLeft = (LinearLayout) findViewById(R.id.layout_left);
        barTitle = (TextView) findViewById(R.id.bar_title);
        layoutCenter = (LinearLayout) findViewById(R.id.layout_center);
        barRlayout = (RelativeLayout) findViewById(R.id.bar_rlayout);
        barSearchTitle = (TextView) findViewById(R.id.bar_search_title);
        barSearch = (EditText) findViewById(R.id.bar_search);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        rightBtn = (ImageView) findViewById(R.id.right_btn);
        layoutRight = (LinearLayout) findViewById(R.id.layout_right);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts with an empty listener that showLeftCity replaces.
        leftCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //点击之后显示搜索框
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//搜索
                // Swaps the static hint label for the editable field and focuses it; the focus
                // listener below then opens the keyboard.
                barSearch.setVisibility(View.VISIBLE);
                barSearchTitle.setVisibility(View.GONE);
                barSearch.setFocusable(true);
                barSearch.setFocusableInTouchMode(true);
                barSearch.requestFocus();
            }
        });
        barSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state, which is why it is called only
                    // when focus arrives.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//自动弹出软键盘
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation or size change alters the screen width, so the scale is recomputed.
        resetDensity();
    }

    /**
     * 适配
     */
    public void resetDensity() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Android converts pt units at xdpi/72 pixels per pt, so this makes 1pt equal to width/750
        // pixels. On a 1080-pixel-wide screen xdpi becomes 1080/750*72 = 103.68 and 1pt = 1.44 px,
        // so a 750pt design spans the full width.
        getResources().getDisplayMetrics().xdpi = (size.x / DESIGN_WIDTH) * 72f;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Both the request code and PermissionsUtils.isGranted must pass, and hasPermission then
        // re-checks the permissions. Any other outcome, including a result for another request
        // code, falls through to the denied path.
        if (requestCode == PERMISSION_REQUEST_CODE && PermissionsUtils.isGranted(grantResults)) {
            // Check Permissions Now
            if (PermissionsUtils.hasPermission(this, permissions)) {
                permissionsGranted();
                Logs.d("获取权限成功");
                return;
            }
        }
        // Reached for every result that is not granted; the dialog that follows offers either the
        // settings screen or closing this activity.
        permissionsDenied();
        showMissingPermissionDialog("森林之旅 需要获取当前的位置信息，需要定位权限，请前往手动设置", "前往设置");
    }

    /**
     * Empty hook for subclasses, called just before the missing-permission dialog is shown.
     */
    public void permissionsDenied() {

    }

    /**
     * Empty hook for subclasses, called once the requested permissions are confirmed.
     */
    public void permissionsGranted() {

    }

    // 显示缺失权限提示
    public void showMissingPermissionDialog(String tip, String rightStr) {
        // Passes the activity field, not the application context. One listener opens settings
        // through PermissionsUtils.gotoSetting and the other finishes this activity.
        DialogUtils.starSureDialog(activity, tip, rightStr,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionsUtils.gotoSetting(activity);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void setTitle(String title) {
        barTitle.setText(title);
    }

    @Override
    public void showTitlebar(boolean b) {
        if (b) {
            barRlayout.setVisibility(View.VISIBLE);
        } else {
            barRlayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearch(boolean b, String hintStr) {
        // Showing the search area hides the title. The hint goes to both the static label and the
        // edit field, so the text reads the same before and after the tap.
        if (b) {
            searchLayout.setVisibility(View.VISIBLE);
            barTitle.setVisibility(View.GONE);
            barSearchTitle.setText(hintStr);
            barSearch.setHint(hintStr);
        } else {
            // Turning search off restores the title but leaves the hint and any typed text as they
            // were.
            barTitle.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLeftCity(boolean b, String str, View.OnClickListener listener) {
        // Showing the city label hides the back arrow and the reverse, so only one left control is
        // visible at a time.
        if (b) {
            leftCity.setVisibility(View.VISIBLE);
            leftCity.setText(str);
            leftCity.setOnClickListener(listener);
            leftBack.setVisibility(View.GONE);
        } else {
            leftBack.setVisibility(View.VISIBLE);
            // The listener is still assigned when the label is hidden, replacing the earlier one.
            leftCity.setOnClickListener(listener);
            leftCity.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRight(boolean b, View.OnClickListener clickListener) {
        if (b) {
            layoutRight.setVisibility(View.VISIBLE);
            // The listener changes only when the layout is shown; hiding it keeps the previous
            // listener on the hidden layout.
            layoutRight.setOnClickListener(clickListener);
        } else {
            layoutRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnTextChange(TextWatcher textWatcher) {
        // Adds rather than replaces, so each call stacks another watcher on the search field.
        barSearch.addTextChangedListener(textWatcher);
    }


    @Override
    public void setRightImgRes(@DrawableRes int resId) {
        // Only changes the icon; the right layout stays hidden until showRight(true, ...) is
        // called.
        rightBtn.setImageResource(resId);
    }
}
