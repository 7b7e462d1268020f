package com.quamedor.gossiphub.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quamedor.gossiphub.R;

public class IntroScreen$$ViewBinder<T extends com.quamedor.gossiphub.activity.IntroScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtStart, "method 'onGetStarted'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetStarted(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
