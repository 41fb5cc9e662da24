package com.melbevan.android.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.melbevan.R;

/**
 * Base fragment activity. It hosts one fragment at a time in its R.id.content_fragment container.
 */
public abstract class LYBaseFragmentActivity extends FragmentActivity {

    /**
     * 切换Fragment，替换容器中的当前Fragment
     *
     * @param fragment       新的Fragment
     * @param addToBackStack 是否加入回退栈
     */
    public void changeFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_fragment, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }
}
