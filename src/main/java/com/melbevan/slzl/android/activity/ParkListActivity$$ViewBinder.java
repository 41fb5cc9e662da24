/*
 * Binds ParkListActivity's contentFragment field. bind looks up the required view with id
 * content_fragment in the source and casts it into the field, and unbind sets the field back to
 * null.
 */
package com.melbevan.slzl.android.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.melbevan.slzl.R;

public class ParkListActivity$$ViewBinder<T extends ParkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_fragment, "field 'contentFragment'");
    target.contentFragment = finder.castView(view, R.id.content_fragment, "field 'contentFragment'");
  }

  @Override public void unbind(T target) {
    target.contentFragment = null;
  }
}
