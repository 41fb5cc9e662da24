/*
 * Base activity that sets the startup order for subclasses and adds network-change callbacks, a
 * shared toast and a one-second guard on repeated actions. onCreate removes the title bar, sets
 * the layout, runs init, initGui and initAction in that order, then registers a receiver that
 * calls hasNet or noNet on connectivity changes; onDestroy unregisters it. Toasts go through one
 * reused Toast, and isFastDoubleClick and startActivity share a single last-click timestamp.
 */
package com.melbevan.android.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melbevan.logs.Logs;
import com.melbevan.view.TitleBarView;

public abstract class LYBaseActivity extends Activity {

    /**
     * Both refer to this activity and are set at the start of onCreate, so they are null before
     * it.
     */
    public Context ctx;
    public Activity act;

    /**
     * 初始化相关数据
     */
    protected abstract void init();

    /**
     * 初始化界面
     */
    protected abstract void initGui();

    /**
     * 初始化动作
     */
    protected abstract void initAction();

    /**
     * 获得布局文件
     */
    protected abstract int getContentLayout();

    /**
     * 有网络时执行方法
     */
    protected abstract void hasNet();

    /**
     * 无网络时执行方法
     */
    protected abstract void noNet();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        ctx = this;
        // requestWindowFeature has to come before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A value of 0 means no layout, so no content view is set here.
        if (0 != getContentLayout()) {
            this.setContentView(getContentLayout());
        }
        // These run after setContentView, so views from the layout already exist when they do.
        init();
        initGui();
        initAction();
        //添加网络监听
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered only after the init methods, so hasNet and noNet are not called before the UI
        // is set up.
        registerReceiver(netReceiver, mFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field makes a second pass skip unregisterReceiver, which throws for a
        // receiver that is not registered.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, and that case goes
                // to noNet.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    Logs.e("mark", "当前网络名称：" + activeNetInfo.getTypeName());
                    hasNet();
                } else {
                    noNet();
                }
            }
        }
    };

    /**
     * 配置标题栏样式
     */
    public void initTitleBar(String str, LinearLayout ll, String left, View.OnClickListener click) {
        TitleBarView mTitleBarView = new TitleBarView(act);
        ll.addView(mTitleBarView.setUp(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTitleBarView.setTitle(str);
        mTitleBarView.setLeftAction(left, click);
    }

    /**
     * 配置标题栏样式
     */
    public void initTitleBar(String str, LinearLayout ll, String left, View.OnClickListener leftclick, String right, View.OnClickListener rightclick) {
        TitleBarView mTitleBarView = new TitleBarView(act);
        ll.addView(mTitleBarView.setUp(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTitleBarView.setTitle(str);
        mTitleBarView.setLeftAction(left, leftclick);
        mTitleBarView.setRightAction(right, rightclick);
    }

    /**
     * 返回资源ID的字符串形式
     */
    protected String getResString(int stringID) {
        return getString(stringID);
    }

    /**
     * 提示时间长
     */
    public void toastLong(String msg) {
        showToast(act, msg, Toast.LENGTH_LONG);
    }

    protected void toastLong(int resid) {
        showToast(act, getResString(resid), Toast.LENGTH_LONG);
    }

    /**
     * 提示时间短
     */
    public void toastShort(String msg) {
        showToast(act, msg, Toast.LENGTH_SHORT);
    }

    protected void toastShort(int resid) {
        showToast(act, getResString(resid), Toast.LENGTH_SHORT);
    }

    /**
     * One Toast per activity: a new message replaces the text and duration of the shown toast
     * instead of queuing another one.
     */
    private Toast mToast = null;

    /**
     * 显示提示，复用同一个Toast
     */
    private void showToast(Context ctx, String msg, int length) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx, msg, length);
        } else {
            mToast.setText(msg);
            mToast.setDuration(length);
        }
        mToast.show();
    }

    /**
     * 防止重复点击
     */
    private long lastClickTime;

    /**
     * Returns true when less than 1000 ms has passed since the last accepted call, and only
     * accepted calls move lastClickTime. For example, with a call accepted at t=0, a call at t=600
     * is rejected and one at t=1200 is accepted. A zero or negative gap counts as accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        // Shares lastClickTime with isFastDoubleClick, so an accepted call to either one opens the
        // 1000 ms window for both; a blocked start is only logged.
        if (isFastDoubleClick()) {
            Logs.d("BaseActivity", "startActivity() 重复调用");
        } else {
            super.startActivity(intent);
        }
    }
}
