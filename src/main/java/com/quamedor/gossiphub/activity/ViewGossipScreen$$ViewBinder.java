/*
 * Finds the required progress bar in the source, casts it into the target's progressBar field, and
 * unbind sets that field back to null.
 */
package com.quamedor.gossiphub.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.quamedor.gossiphub.R;

public class ViewGossipScreen$$ViewBinder<T extends com.quamedor.gossiphub.activity.ViewGossipScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
  }
}
