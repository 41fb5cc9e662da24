/*
 * Activity built on the base activity that returns layout id 0 and leaves every hook it overrides
 * (GUI, actions, init, network state) empty.
 */
package com.fenrelia.bscanner;

import com.melbevan.android.base.LYBaseActivity;

public class Generatectivity extends LYBaseActivity {


    @Override
    protected int getContentLayout() {
        return 0;
    }

    @Override
    protected void initGui() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void noNet() {

    }

    @Override
    protected void hasNet() {

    }
}
