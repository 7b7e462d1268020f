package com.quamedor.gossiphub.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quamedor.gossiphub.R;

public class FriendAdapter$ViewHolder$$ViewBinder<T extends FriendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgPhoto, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.imgPhoto, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtNumber, "field 'txtNumber'");
    target.txtNumber = finder.castView(view, R.id.txtNumber, "field 'txtNumber'");
    view = finder.findRequiredView(source, R.id.imgSelected, "field 'imgSelected'");
    target.imgSelected = finder.castView(view, R.id.imgSelected, "field 'imgSelected'");
  }

  @Override public void unbind(T target) {
    target.imgPhoto = null;
    target.txtName = null;
    target.txtNumber = null;
    target.imgSelected = null;
  }
}
