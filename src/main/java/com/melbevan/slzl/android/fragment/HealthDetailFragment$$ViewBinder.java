/*
 * Binds the ten views of HealthDetailFragment: an image plus title, date and content text for the
 * fetched item, and six image buttons used by its fan-out animation. unbind nulls the same ten
 * fields.
 */
package com.melbevan.slzl.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbevan.slzl.R;

/**
 * ButterKnife 生成的绑定实现，将 fragment 中被 `@Bind` 注解的字段绑定到对应的 view.
 */
public class HealthDetailFragment$$ViewBinder<T extends HealthDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Ids are looked up one at a time with findRequiredView, which fails naming the quoted field if
   * the id is absent. castView then converts each View to the declared ImageView or TextView type,
   * so the first missing id stops binding and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_detail_img, "field 'infoDetailImg'");
    target.infoDetailImg = finder.castView(view, R.id.info_detail_img, "field 'infoDetailImg'");
    view = finder.findRequiredView(source, R.id.info_detail_title, "field 'infoDetailTitle'");
    target.infoDetailTitle = finder.castView(view, R.id.info_detail_title, "field 'infoDetailTitle'");
    view = finder.findRequiredView(source, R.id.tournews_detail_date, "field 'tournewsDetailDate'");
    target.tournewsDetailDate = finder.castView(view, R.id.tournews_detail_date, "field 'tournewsDetailDate'");
    view = finder.findRequiredView(source, R.id.tournews_detail_content, "field 'tournewsDetailContent'");
    target.tournewsDetailContent = finder.castView(view, R.id.tournews_detail_content, "field 'tournewsDetailContent'");
    // found_btn is the button whose click starts the animation; the five ids after it are the
    // buttons that animation moves.
    view = finder.findRequiredView(source, R.id.found_btn, "field 'foundBtn'");
    target.foundBtn = finder.castView(view, R.id.found_btn, "field 'foundBtn'");
    view = finder.findRequiredView(source, R.id.guide_btn, "field 'guideBtn'");
    target.guideBtn = finder.castView(view, R.id.guide_btn, "field 'guideBtn'");
    view = finder.findRequiredView(source, R.id.env_btn, "field 'envBtn'");
    target.envBtn = finder.castView(view, R.id.env_btn, "field 'envBtn'");
    view = finder.findRequiredView(source, R.id.home_btn, "field 'homeBtn'");
    target.homeBtn = finder.castView(view, R.id.home_btn, "field 'homeBtn'");
    view = finder.findRequiredView(source, R.id.spec_btn, "field 'specBtn'");
    target.specBtn = finder.castView(view, R.id.spec_btn, "field 'specBtn'");
    view = finder.findRequiredView(source, R.id.ticket_btn, "field 'ticketBtn'");
    target.ticketBtn = finder.castView(view, R.id.ticket_btn, "field 'ticketBtn'");
  }

  /**
   * Clearing every field lets the fragment drop its destroyed views; this list must name the same
   * fields as bind.
   */
  @Override public void unbind(T target) {
    target.infoDetailImg = null;
    target.infoDetailTitle = null;
    target.tournewsDetailDate = null;
    target.tournewsDetailContent = null;
    target.foundBtn = null;
    target.guideBtn = null;
    target.envBtn = null;
    target.homeBtn = null;
    target.specBtn = null;
    target.ticketBtn = null;
  }
}
