/*
 * Binds the three views of a MyGossipsAdapter row holder. bind looks up each id in the source view
 * through findRequiredView and casts the result into the matching holder field, and unbind sets
 * those same fields back to null. ButterKnife.bind in the holder's constructor reaches this class
 * by the library's naming convention.
 */
package com.quamedor.gossiphub.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.element.CustomTextView;

public class MyGossipsAdapter$ViewHolder$$ViewBinder<T extends MyGossipsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgBackground, "field 'imgBackground'");
    target.imgBackground = finder.castView(view, R.id.imgBackground, "field 'imgBackground'");
    view = finder.findRequiredView(source, R.id.txtTags, "field 'txtTags'");
    target.txtTags = finder.castView(view, R.id.txtTags, "field 'txtTags'");
    view = finder.findRequiredView(source, R.id.txtContent, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.txtContent, "field 'txtContent'");
  }

  @Override public void unbind(T target) {
    target.imgBackground = null;
    target.txtTags = null;
    target.txtContent = null;
  }
}
