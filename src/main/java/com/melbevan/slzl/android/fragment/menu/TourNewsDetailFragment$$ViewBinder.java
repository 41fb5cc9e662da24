/*
 * Binds the four detail views of TourNewsDetailFragment for ButterKnife. bind finds each required
 * view by id in source and casts it into the matching field. unbind clears those same fields to
 * null so the fragment holds no views afterwards. The quoted field name is the description
 * ButterKnife reports when a required view is missing from the layout.
 */
package com.melbevan.slzl.android.fragment.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbevan.slzl.R;

public class TourNewsDetailFragment$$ViewBinder<T extends TourNewsDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_detail_img, "field 'infoDetailImg'");
    target.infoDetailImg = finder.castView(view, R.id.info_detail_img, "field 'infoDetailImg'");
    view = finder.findRequiredView(source, R.id.info_detail_title, "field 'infoDetailTitle'");
    target.infoDetailTitle = finder.castView(view, R.id.info_detail_title, "field 'infoDetailTitle'");
    view = finder.findRequiredView(source, R.id.tournews_detail_date, "field 'tournewsDetailDate'");
    target.tournewsDetailDate = finder.castView(view, R.id.tournews_detail_date, "field 'tournewsDetailDate'");
    view = finder.findRequiredView(source, R.id.tournews_detail_content, "field 'tournewsDetailContent'");
    target.tournewsDetailContent = finder.castView(view, R.id.tournews_detail_content, "field 'tournewsDetailContent'");
  }

  @Override
  public void unbind(T target) {
    target.infoDetailImg = null;
    target.infoDetailTitle = null;
    target.tournewsDetailDate = null;
    target.tournewsDetailContent = null;
  }
}
