/*
 * Binds HeatMapFragment's two count text views and its WebView from the source, and nulls the same
 * three fields on unbind.
 */
package com.melbevan.slzl.android.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbevan.slzl.R;

/**
 * ButterKnife 生成的绑定实现，将 fragment 中被 `@Bind` 注解的字段绑定到对应的 view.
 */
public class HeatMapFragment$$ViewBinder<T extends HeatMapFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the quoted field, if an id is absent; castView turns the View
   * into the field's type, such as WebView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day_count, "field 'dayCount'");
    target.dayCount = finder.castView(view, R.id.day_count, "field 'dayCount'");
    view = finder.findRequiredView(source, R.id.history_count, "field 'historyCount'");
    target.historyCount = finder.castView(view, R.id.history_count, "field 'historyCount'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  /**
   * This leaves the fragment holding no views.
   */
  @Override public void unbind(T target) {
    target.dayCount = null;
    target.historyCount = null;
    target.webView = null;
  }
}
