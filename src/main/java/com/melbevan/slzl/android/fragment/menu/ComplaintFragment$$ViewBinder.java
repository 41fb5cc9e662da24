/*
 * Binds the complaint screen's four views, looked up by id in the given source, to the fragment's
 * type, phone, content and submit fields, and clears those fields again on unbind.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.view.View;

import butterknife.ButterKnife;

import com.melbevan.slzl.R;

public class ComplaintFragment$$ViewBinder<T extends ComplaintFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if an id is absent from the source. castView
   * then converts each view to the field's declared TextView or EditText type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comp_type, "field 'compType'");
    target.compType = finder.castView(view, R.id.comp_type, "field 'compType'");
    view = finder.findRequiredView(source, R.id.comp_phone, "field 'compPhone'");
    target.compPhone = finder.castView(view, R.id.comp_phone, "field 'compPhone'");
    view = finder.findRequiredView(source, R.id.comp_content, "field 'compContent'");
    target.compContent = finder.castView(view, R.id.comp_content, "field 'compContent'");
    view = finder.findRequiredView(source, R.id.comp_submit, "field 'compSubmit'");
    target.compSubmit = finder.castView(view, R.id.comp_submit, "field 'compSubmit'");
  }

  /**
   * Sets all four fields back to null, so later code that touches them finds null.
   */
  @Override public void unbind(T target) {
    target.compType = null;
    target.compPhone = null;
    target.compContent = null;
    target.compSubmit = null;
  }
}
