/*
 * Binds the view with id txtGossipsCount into the fragment's txtGossipCount field as a TextView.
 * unbind clears that field again when the view is released.
 */
package com.quamedor.gossiphub.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quamedor.gossiphub.R;

public class GossipsCountFragment$$ViewBinder<T extends com.quamedor.gossiphub.fragment.GossipsCountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtGossipsCount, "field 'txtGossipCount'");
    target.txtGossipCount = finder.<TextView>castView(view, R.id.txtGossipsCount, "field 'txtGossipCount'");
  }

  @Override public void unbind(T target) {
    target.txtGossipCount = null;
  }
}
