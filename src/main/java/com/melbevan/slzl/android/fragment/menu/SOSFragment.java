/*
 * Emergency-help screen. Its one button dials Constans.PARK_PHONE through PhoneUtils, and lazyLoad
 * sets the title before the base loading runs.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.view.View;

import com.melbevan.slzl.R;
import com.melbevan.slzl.android.base.BaseFragment;
import com.melbevan.slzl.consts.Constans;
import com.melbevan.slzl.utils.PhoneUtils;

public class SOSFragment extends BaseFragment {

    @Override
    public int initCreateView() {
        return R.layout.fragment_sos;
    }

    @Override
    protected void lazyLoad() {
        mListener.setTitle("紧急救援");
        super.lazyLoad();
    }

    @Override
    public void initViews() {
        findView(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.dial(Constans.PARK_PHONE);
            }
        });
        // Re-applies the visible hint once the views exist; BaseFragment decides what that
        // triggers.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }
}
