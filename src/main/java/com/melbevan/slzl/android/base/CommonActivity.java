/*
 * Hosts one fragment whose class comes from a serialized ActivityParams extra. initViews builds
 * that fragment by reflection, gives it the intent's "bundle" extra as arguments and swaps it into
 * R.id.content_fragment.
 */
package com.melbevan.slzl.android.base;

import android.support.v4.app.Fragment;

import com.melbevan.slzl.R;

/**
 * 通用的单Fragment Activity
 */
public class CommonActivity extends BaseActivity {
    /**
     * Key under which the ActivityParams extra is read in initViews.
     */
    public static final String PARAMS = "param";
    ActivityParams mParams;


    @Override
    protected int initContentView() {

        return R.layout.activity_common;
    }
    @Override
    protected void initViews(){
        mParams = (ActivityParams) getIntent().getSerializableExtra(PARAMS);


        try {
            // newInstance needs a public no-argument constructor on the fragment class.
            Fragment fragment = mParams.getFragmentClazz().newInstance();
            fragment.setArguments(this.getIntent().getBundleExtra("bundle"));
            this.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment).commit();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

}
