/*
 * Connects the validation screen's views to its fields and handlers. bind looks up each required
 * view by id in the source, stores the ones the screen keeps in the matching target fields, and
 * attaches listeners that forward editor actions and clicks to onDone, onResend, onBack, onLogin
 * and onClick. The login and close views get only a listener and are never stored. unbind clears
 * the stored view fields but leaves the listeners on the views.
 */
package com.quamedor.gossiphub.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quamedor.gossiphub.R;

public class ValidationScreen$$ViewBinder<T extends com.quamedor.gossiphub.activity.ValidationScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the handler that need this view, so a missing view
    // is reported by ButterKnife in those terms.
    view = finder.findRequiredView(source, R.id.txtValidationCode, "field 'txtValidationCode' and method 'onDone'");
    target.txtValidationCode = finder.castView(view, R.id.txtValidationCode, "field 'txtValidationCode'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView view, int arg1, KeyEvent arg2) {
        // Whatever onDone returns is handed back to the TextView; false lets the editor carry on
        // with its default handling of the action.
        return target.onDone(view, arg1, arg2);
      }
    });
    view = finder.findRequiredView(source, R.id.txtResend, "field 'txtResend' and method 'onResend'");
    target.txtResend = finder.castView(view, R.id.txtResend, "field 'txtResend'");
    // The debouncing listener collapses rapid repeated taps into one call, so onResend is not
    // fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResend(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgBack, "field 'back' and method 'onBack'");
    // The back field is a plain View, so it is stored without a cast.
    target.back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtReceiveCode, "field 'txtReceiveCode'");
    target.txtReceiveCode = finder.castView(view, R.id.txtReceiveCode, "field 'txtReceiveCode'");
    view = finder.findRequiredView(source, R.id.layoutValidationCode, "field 'layoutValidationCode'");
    target.layoutValidationCode = view;
    view = finder.findRequiredView(source, R.id.txtLogin, "method 'onLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgValidationClose, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are cleared, so the target stops holding the views.
   */
  @Override public void unbind(T target) {
    target.txtValidationCode = null;
    target.txtResend = null;
    target.back = null;
    target.txtReceiveCode = null;
    target.layoutValidationCode = null;
  }
}
