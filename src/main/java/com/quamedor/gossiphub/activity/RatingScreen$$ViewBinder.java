package com.quamedor.gossiphub.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quamedor.gossiphub.R;

public class RatingScreen$$ViewBinder<T extends com.quamedor.gossiphub.activity.RatingScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtRate, "method 'onRate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRate(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtLater, "method 'onLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLater(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
