package com.quamedor.gossiphub.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.quamedor.gossiphub.R;

public class PassItOnScreen$$ViewBinder<T extends com.quamedor.gossiphub.activity.PassItOnScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTags, "field 'txtTags'");
    target.txtTags = finder.castView(view, R.id.txtTags, "field 'txtTags'");
    view = finder.findRequiredView(source, R.id.lvFriends, "field 'lvFriends' and method 'onItemClick'");
    target.lvFriends = finder.castView(view, R.id.lvFriends, "field 'lvFriends'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.imgTick, "field 'imgTick'");
    target.imgTick = finder.castView(view, R.id.imgTick, "field 'imgTick'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.layoutTick, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.txtSearchBox, "method 'afterTextChanged'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
      	@Override
      	public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      	}

      	@Override
      	public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      	}

      	@Override
      	public void afterTextChanged(Editable p0) {
          target.afterTextChanged(p0);
      	}
      });
  }

  @Override public void unbind(T target) {
    target.txtTags = null;
    target.lvFriends = null;
    target.progressBar = null;
    target.imgTick = null;
    target.txtTitle = null;
  }
}
