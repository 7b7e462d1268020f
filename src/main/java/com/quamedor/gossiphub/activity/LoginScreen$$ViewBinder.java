package com.quamedor.gossiphub.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quamedor.gossiphub.R;

public class LoginScreen$$ViewBinder<T extends com.quamedor.gossiphub.activity.LoginScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtCountryCode, "field 'txtCountryCode'");
    target.txtCountryCode = finder.castView(view, R.id.txtCountryCode, "field 'txtCountryCode'");
    view = finder.findRequiredView(source, R.id.txtPhoneNumber, "field 'txtPhoneNumber'");
    target.txtPhoneNumber = finder.castView(view, R.id.txtPhoneNumber, "field 'txtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.txtSend, "method 'onSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtCountryCode = null;
    target.txtPhoneNumber = null;
  }
}
