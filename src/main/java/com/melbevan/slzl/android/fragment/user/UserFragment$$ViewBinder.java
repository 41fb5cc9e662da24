/*
 * Attaches the views of UserFragment's layout to its annotated fields and detaches them again.
 * bind looks up each of eight ids in the source, requires the view to exist, casts it to the
 * field's type and assigns it. The quoted field names are used in ButterKnife's error message when
 * a required view is missing. unbind sets the same eight fields back to null.
 */
package com.melbevan.slzl.android.fragment.user;

import android.view.View;

import butterknife.ButterKnife;

import com.melbevan.slzl.R;

public class UserFragment$$ViewBinder<T extends com.melbevan.slzl.android.fragment.user.UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_pic, "field 'userPic'");
    target.userPic = finder.castView(view, R.id.user_pic, "field 'userPic'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.nopay_count, "field 'nopayCount'");
    target.nopayCount = finder.castView(view, R.id.nopay_count, "field 'nopayCount'");
    view = finder.findRequiredView(source, R.id.nouse_count, "field 'nouseCount'");
    target.nouseCount = finder.castView(view, R.id.nouse_count, "field 'nouseCount'");
    view = finder.findRequiredView(source, R.id.nocomm_count, "field 'nocommCount'");
    target.nocommCount = finder.castView(view, R.id.nocomm_count, "field 'nocommCount'");
    view = finder.findRequiredView(source, R.id.refund_count, "field 'refundCount'");
    target.refundCount = finder.castView(view, R.id.refund_count, "field 'refundCount'");
    view = finder.findRequiredView(source, R.id.user_data, "field 'userData'");
    target.userData = finder.castView(view, R.id.user_data, "field 'userData'");
    view = finder.findRequiredView(source, R.id.setting_btn, "field 'settingBtn'");
    target.settingBtn = finder.castView(view, R.id.setting_btn, "field 'settingBtn'");
  }

  /**
   * Nulling the fields drops the fragment's references to its views. This list must match bind's
   * list whenever a binding is added or removed.
   */
  @Override public void unbind(T target) {
    target.userPic = null;
    target.userName = null;
    target.nopayCount = null;
    target.nouseCount = null;
    target.nocommCount = null;
    target.refundCount = null;
    target.userData = null;
    target.settingBtn = null;
  }
}
