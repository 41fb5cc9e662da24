/*
 * Looks up the four TextView fields of EVNMonitorFragment in the given source by id and stores
 * them on the target, then clears them again on unbind.
 */
package com.melbevan.slzl.android.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbevan.slzl.R;

/**
 * ButterKnife 生成的绑定实现，将 fragment 中被 `@Bind` 注解的字段绑定到对应的 view.
 */
public class EVNMonitorFragment$$ViewBinder<T extends EVNMonitorFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails, naming the quoted field, when the id is
   * absent from source, and castView converts the View to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.evn_update, "field 'evnUpdate'");
    target.evnUpdate = finder.castView(view, R.id.evn_update, "field 'evnUpdate'");
    view = finder.findRequiredView(source, R.id.evn_pm25, "field 'evnPm25'");
    target.evnPm25 = finder.castView(view, R.id.evn_pm25, "field 'evnPm25'");
    view = finder.findRequiredView(source, R.id.evn_sd, "field 'evnSd'");
    target.evnSd = finder.castView(view, R.id.evn_sd, "field 'evnSd'");
    view = finder.findRequiredView(source, R.id.evn_content, "field 'evnContent'");
    target.evnContent = finder.castView(view, R.id.evn_content, "field 'evnContent'");
  }

  /**
   * Nulling the fields drops the fragment's references to its old views.
   */
  @Override public void unbind(T target) {
    target.evnUpdate = null;
    target.evnPm25 = null;
    target.evnSd = null;
    target.evnContent = null;
  }
}
