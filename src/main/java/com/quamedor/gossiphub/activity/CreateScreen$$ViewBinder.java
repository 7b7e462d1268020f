/*
 * Connects CreateScreen's views and click handlers to the inflated layout through ButterKnife's
 * Finder. bind looks up each required view by id, stores it in the activity's field and attaches
 * listeners that forward to the activity's methods. unbind later clears those fields. bind must
 * run after the layout exists, because findRequiredView fails with the given description when an
 * id is absent.
 */
package com.quamedor.gossiphub.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quamedor.gossiphub.R;

public class CreateScreen$$ViewBinder<T extends CreateScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error raised when the view is missing, and castView
    // converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.txtCount, "field 'txtCount'");
    target.txtCount = finder.castView(view, R.id.txtCount, "field 'txtCount'");
    view = finder.findRequiredView(source, R.id.txtContent, "field 'txtContent' and method 'afterTextChanged'");
    target.txtContent = finder.castView(view, R.id.txtContent, "field 'txtContent'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.txtTags, "field 'txtTags' and method 'onTag'");
    target.txtTags = finder.castView(view, R.id.txtTags, "field 'txtTags'");
    // txtTags, imgTag and layoutTag all route to onTag, so any of the three opens the tag picker,
    // and the debouncing listener drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTag(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgBackground, "field 'imgBackground'");
    target.imgBackground = finder.castView(view, R.id.imgBackground, "field 'imgBackground'");
    view = finder.findRequiredView(source, R.id.imgTick, "field 'imgTick'");
    target.imgTick = finder.castView(view, R.id.imgTick, "field 'imgTick'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'loadingView'");
    // loadingView is declared as a plain View, so no cast is needed.
    target.loadingView = view;
    // The remaining views are looked up only to attach click handlers and are not stored on the
    // activity.
    view = finder.findRequiredView(source, R.id.layoutClose, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClose(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgFont, "method 'onChangeFont'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeFont(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgBg, "method 'onChangeBackground'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeBackground(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgCamera, "method 'onCapture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCapture(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgTag, "method 'onTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTag(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutTag, "method 'onTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTag(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutTick, "method 'onTick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTick(p0);
      }
    });
  }

  /**
   * Clears only the six stored fields; the listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.txtCount = null;
    target.txtContent = null;
    target.txtTags = null;
    target.imgBackground = null;
    target.imgTick = null;
    target.loadingView = null;
  }
}
