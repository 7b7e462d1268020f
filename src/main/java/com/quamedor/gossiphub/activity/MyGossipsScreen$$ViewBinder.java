/*
 * Connects the my-gossips layout to a MyGossipsScreen target. Four views are stored in fields, the
 * grid's item taps and the back button's taps are forwarded to the target, and unbind clears those
 * four fields.
 */
package com.quamedor.gossiphub.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quamedor.gossiphub.R;

public class MyGossipsScreen$$ViewBinder<T extends MyGossipsScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtCount, "field 'txtCount'");
    target.txtCount = finder.castView(view, R.id.txtCount, "field 'txtCount'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // Item taps use a plain OnItemClickListener, without the debouncing used for the back button.
    // They pass the parent, row view, position and row id through unchanged, and position is what
    // the screen uses to index its list.
    view = finder.findRequiredView(source, R.id.gvGossips, "field 'gvGossips' and method 'onItemClick'");
    target.gvGossips = finder.castView(view, R.id.gvGossips, "field 'gvGossips'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = view;
    // imgBack is bound for its click only, so it has no field to clear.
    view = finder.findRequiredView(source, R.id.imgBack, "method 'onBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBack(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.txtCount = null;
    target.progressBar = null;
    target.gvGossips = null;
    target.emptyLayout = null;
  }
}
