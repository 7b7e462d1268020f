/*
 * Binds the gossip card's views into a GossipFragment. bind looks up each required view by its id
 * in source, casts it to the field's declared type and stores it on the target. It also attaches
 * click handlers that send taps on the pass-it-on image to onPassItOn and taps on the report image
 * to onReport. unbind nulls the same thirteen fields. If an id is missing or a view has the wrong
 * type, the finder reports it using the quoted field description.
 */
package com.quamedor.gossiphub.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.element.CustomTextView;

public class GossipFragment$$ViewBinder<T extends com.quamedor.gossiphub.fragment.GossipFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTagsLeft, "field 'txtTagsLeft'");
    target.txtTagsLeft = finder.<TextView>castView(view, R.id.txtTagsLeft, "field 'txtTagsLeft'");
    view = finder.findRequiredView(source, R.id.txtTagsRight, "field 'txtTagsRight'");
    target.txtTagsRight = finder.<TextView>castView(view, R.id.txtTagsRight, "field 'txtTagsRight'");
    view = finder.findRequiredView(source, R.id.txtOther, "field 'txtOther'");
    target.txtOther = finder.<TextView>castView(view, R.id.txtOther, "field 'txtOther'");
    view = finder.findRequiredView(source, R.id.txtDaysLeft, "field 'txtDaysLeft'");
    target.txtDaysLeft = finder.<TextView>castView(view, R.id.txtDaysLeft, "field 'txtDaysLeft'");
    view = finder.findRequiredView(source, R.id.txtContent, "field 'txtContent'");
    target.txtContent = finder.<CustomTextView>castView(view, R.id.txtContent, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.holdingLayout, "field 'holdingLayout'");
    // holdingLayout and countDownLayout are plain View fields, so no cast is needed.
    target.holdingLayout = view;
    view = finder.findRequiredView(source, R.id.imgBackground, "field 'imgBackground'");
    target.imgBackground = finder.<ImageView>castView(view, R.id.imgBackground, "field 'imgBackground'");
    view = finder.findRequiredView(source, R.id.countDownLayout, "field 'countDownLayout'");
    target.countDownLayout = view;
    view = finder.findRequiredView(source, R.id.imgCountDown, "field 'imgCountDown'");
    target.imgCountDown = finder.<ImageView>castView(view, R.id.imgCountDown, "field 'imgCountDown'");
    view = finder.findRequiredView(source, R.id.txtCountDown, "field 'txtCountDown'");
    target.txtCountDown = finder.<TextView>castView(view, R.id.txtCountDown, "field 'txtCountDown'");
    view = finder.findRequiredView(source, R.id.imgTags, "field 'imgTags'");
    target.imgTags = finder.<ImageView>castView(view, R.id.imgTags, "field 'imgTags'");
    view = finder.findRequiredView(source, R.id.imgPio, "field 'imgPio' and method 'onPassItOn'");
    target.imgPio = finder.<ImageView>castView(view, R.id.imgPio, "field 'imgPio'");
    // DebouncingOnClickListener ignores repeated taps that arrive before the first one has been
    // handled, so a double tap does not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on because onPassItOn takes a View, while onReport takes
        // none.
        target.onPassItOn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgReport, "field 'imgReport' and method 'onReport'");
    target.imgReport = finder.<ImageView>castView(view, R.id.imgReport, "field 'imgReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReport();
      }
    });
  }

  /**
   * Nulling the fields drops the fragment's references to a released view hierarchy. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.txtTagsLeft = null;
    target.txtTagsRight = null;
    target.txtOther = null;
    target.txtDaysLeft = null;
    target.txtContent = null;
    target.holdingLayout = null;
    target.imgBackground = null;
    target.countDownLayout = null;
    target.imgCountDown = null;
    target.txtCountDown = null;
    target.imgTags = null;
    target.imgPio = null;
    target.imgReport = null;
  }
}
