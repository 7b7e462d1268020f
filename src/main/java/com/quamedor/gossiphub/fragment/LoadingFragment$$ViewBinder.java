/*
 * Binds the loading image into LoadingFragment's imgLoading field as an ImageView. unbind sets
 * that field back to null when the view is released.
 */
package com.quamedor.gossiphub.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quamedor.gossiphub.R;

public class LoadingFragment$$ViewBinder<T extends com.quamedor.gossiphub.fragment.LoadingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgLoading, "field 'imgLoading'");
    target.imgLoading = finder.<ImageView>castView(view, R.id.imgLoading, "field 'imgLoading'");
  }

  @Override public void unbind(T target) {
    target.imgLoading = null;
  }
}
