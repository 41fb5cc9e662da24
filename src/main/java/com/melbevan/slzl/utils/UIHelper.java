package com.melbevan.slzl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melbevan.slzl.android.base.ActivityParams;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.android.base.CommonActivity;

/**
 * 页面跳转
 */
public class UIHelper {

    /**
     * Opens the fragment in a CommonActivity.
     */
    public static void FragmentGo(Context ctx, Class<? extends BaseFragment> clazz) {
        FragmentGo(ctx, clazz, null);
    }

    /**
     * Opens the fragment in a CommonActivity; the fragment gets bundle as its arguments and reads it
     * from the "bundle" extra.
     */
    public static void FragmentGo(Context ctx, Class<? extends BaseFragment> clazz, Bundle bundle) {
        Intent intent = new Intent(ctx, CommonActivity.class);
        intent.putExtra(CommonActivity.PARAMS, new ActivityParams(clazz));
        intent.putExtra("bundle", bundle);
        start(ctx, intent);
    }

    public static void ActivityGo(Context ctx, Class<? extends Activity> clazz) {
        start(ctx, new Intent(ctx, clazz));
    }

    private static void start(Context ctx, Intent intent) {
        // Outside an activity there is no task to join, so the activity starts a new one.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
