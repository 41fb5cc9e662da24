package com.melbevan.android.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base fragment. ctx and act point at the host activity from onAttach on.
 */
public abstract class LYBaseFragment extends Fragment {

    public Context ctx;
    public Activity act;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;
        ctx = activity;
    }
}
