/*
 * Binds six views of a KnowledgeDetailFragment by resource id and releases them again. bind looks
 * up each view with findRequiredView and then casts it to the field's type with castView. unbind
 * sets the same six fields to null.
 */
package com.melbevan.slzl.android.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melbevan.slzl.R;

public class KnowledgeDetailFragment$$ViewBinder<T extends KnowledgeDetailFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup. The quoted string names the target field in
        // ButterKnife's error when a view is missing or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.detail_latin_title, "field 'detailLatinTitle'");
        target.detailLatinTitle = finder.castView(view, R.id.detail_latin_title, "field 'detailLatinTitle'");
        view = finder.findRequiredView(source, R.id.detail_alias, "field 'detailAlias'");
        target.detailAlias = finder.castView(view, R.id.detail_alias, "field 'detailAlias'");
        view = finder.findRequiredView(source, R.id.detail_content, "field 'detailContent'");
        target.detailContent = finder.castView(view, R.id.detail_content, "field 'detailContent'");
        view = finder.findRequiredView(source, R.id.knowledge_cbplay, "field 'cbPlay'");
        target.cbPlay = finder.castView(view, R.id.knowledge_cbplay, "field 'cbPlay'");
        view = finder.findRequiredView(source, R.id.knowledge_pbplay, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.knowledge_pbplay, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.know_player, "field 'knowPlayer'");
        target.knowPlayer = finder.castView(view, R.id.know_player, "field 'knowPlayer'");
    }

    @Override
    public void unbind(T target) {
        // After this runs, the fragment's progress callbacks find cbPlay and progressBar null, and
        // they test for that before touching them.
        target.detailLatinTitle = null;
        target.detailAlias = null;
        target.detailContent = null;
        target.cbPlay = null;
        target.progressBar = null;
        target.knowPlayer = null;
    }
}
