/*
 * Connects BusFragment's btnShow field to the btn_sh_station view: bind finds the required view
 * and casts it to TextView, and unbind sets the field back to null.
 */
package com.melbevan.slzl.android.map;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbevan.slzl.R;

public class BusFragment$$ViewBinder<T extends com.melbevan.slzl.android.map.BusFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an error naming field 'btnShow' if the layout has no
        // btn_sh_station view.
        view = (View) finder.findRequiredView(source, R.id.btn_sh_station, "field 'btnShow'");
        target.btnShow = (android.widget.TextView) finder.castView(view, R.id.btn_sh_station, "field 'btnShow'");
    }

    @Override
    public void unbind(T target) {
        target.btnShow = null;
    }
}
