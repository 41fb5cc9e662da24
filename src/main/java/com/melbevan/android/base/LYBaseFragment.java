package com.melbevan.android.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base fragment. act points at the host activity from onAttach on.
 */
public abstract class LYBaseFragment extends Fragment {

    public Activity act;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;
    }
}
