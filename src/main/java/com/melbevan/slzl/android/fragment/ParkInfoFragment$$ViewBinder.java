/*
 * Connects the ParkInfoFragment fields to the views of its layout and releases them again. bind
 * looks up each id in source, reports a missing view by the field description it is given, and
 * casts the view to the field's declared type. unbind sets the same ten fields back to null, so
 * the two lists must stay in step when a field is added or removed.
 */
package com.melbevan.slzl.android.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melbevan.slzl.R;

public class ParkInfoFragment$$ViewBinder<T extends com.melbevan.slzl.android.fragment.ParkInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is needed only until it has been cast and
    // stored.
    View view;
    // findRequiredView fails when the id is absent from source instead of returning null, and the
    // quoted field name ends up in that error, which is why each call repeats it.
    view = finder.findRequiredView(source, R.id.introduction_title, "field 'introductionTitle'");
    // castView takes its target type from the field, so a layout view of another class fails here
    // rather than at first use.
    target.introductionTitle = finder.castView(view, R.id.introduction_title, "field 'introductionTitle'");
    view = finder.findRequiredView(source, R.id.park_addr, "field 'parkAddr'");
    target.parkAddr = finder.castView(view, R.id.park_addr, "field 'parkAddr'");
    view = finder.findRequiredView(source, R.id.parkinfo_pic_cnt, "field 'parkinfoPicCnt'");
    target.parkinfoPicCnt = finder.castView(view, R.id.parkinfo_pic_cnt, "field 'parkinfoPicCnt'");
    view = finder.findRequiredView(source, R.id.parkinfo_img, "field 'parkinfoImg'");
    target.parkinfoImg = finder.castView(view, R.id.parkinfo_img, "field 'parkinfoImg'");
    view = finder.findRequiredView(source, R.id.park_open_date, "field 'parkOpenDate'");
    target.parkOpenDate = finder.castView(view, R.id.park_open_date, "field 'parkOpenDate'");
    view = finder.findRequiredView(source, R.id.park_tel, "field 'parkTel'");
    target.parkTel = finder.castView(view, R.id.park_tel, "field 'parkTel'");
    view = finder.findRequiredView(source, R.id.park_ev, "field 'parkEv'");
    target.parkEv = finder.castView(view, R.id.park_ev, "field 'parkEv'");
    view = finder.findRequiredView(source, R.id.park_star, "field 'parkStar'");
    target.parkStar = finder.castView(view, R.id.park_star, "field 'parkStar'");
    view = finder.findRequiredView(source, R.id.park_score, "field 'parkScore'");
    target.parkScore = finder.castView(view, R.id.park_score, "field 'parkScore'");
    view = finder.findRequiredView(source, R.id.park_info_web, "field 'webView'");
    target.webView = finder.castView(view, R.id.park_info_web, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references keeps the fragment from holding the old view tree once its views are
    // gone.
    target.introductionTitle = null;
    target.parkAddr = null;
    target.parkinfoPicCnt = null;
    target.parkinfoImg = null;
    target.parkOpenDate = null;
    target.parkTel = null;
    target.parkEv = null;
    target.parkStar = null;
    target.parkScore = null;
    target.webView = null;
  }
}
