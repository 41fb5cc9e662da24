/*
 * Serializable holder for the BaseFragment subclass to open, fixed at construction, along with a
 * package-visible Bundle field.
 */
package com.melbevan.slzl.android.base;

import android.os.Bundle;

import java.io.Serializable;

public class ActivityParams implements Serializable {
    private Class<? extends BaseFragment> mFragmentClazz;
    Bundle mParam;

    public ActivityParams(Class<? extends BaseFragment> fragmentClazz) {
        super();
        this.mFragmentClazz = fragmentClazz;
    }

    public Class<? extends BaseFragment> getFragmentClazz() {
        return this.mFragmentClazz;
    }
}
