/*
 * Wires the home screen's layout views to fields of a HomeScreen target and routes their taps to
 * the target's handler methods. bind looks up each view by id in the source and stores it, cast
 * where the field has a narrower type than View, then attaches click listeners. unbind clears the
 * same sixteen fields. Several views are bound only for clicks and get no field, and some handlers
 * are shared by two views. bind must run once the layout holding all these ids is in place and
 * before any of the fields are read.
 */
package com.quamedor.gossiphub.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.element.GossipsPager;

public class HomeScreen$$ViewBinder<T extends HomeScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails here, with the
   * quoted description in the message, rather than leaving a null field. Fields of plain View type
   * take the found view directly. The others go through castView, which checks the view's class
   * against the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcomeLayout, "field 'welcomeLayout'");
    target.welcomeLayout = view;
    view = finder.findRequiredView(source, R.id.wlcPrice, "field 'wlcPrice'");
    target.wlcPrice = finder.castView(view, R.id.wlcPrice, "field 'wlcPrice'");
    // wlcEndTrials and, further down, settingPurchase both call onPurchasing, so the same purchase
    // handler starts from either view.
    view = finder.findRequiredView(source, R.id.wlcEndTrials, "field 'wlcEndTrials' and method 'onPurchasing'");
    target.wlcEndTrials = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap does not call
    // onPurchasing twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPurchasing();
        }
      });
    view = finder.findRequiredView(source, R.id.settingPrice, "field 'settingPrice'");
    target.settingPrice = finder.castView(view, R.id.settingPrice, "field 'settingPrice'");
    view = finder.findRequiredView(source, R.id.settingPurchase, "field 'settingPurchase' and method 'onPurchasing'");
    target.settingPurchase = finder.castView(view, R.id.settingPurchase, "field 'settingPurchase'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPurchasing();
        }
      });
    view = finder.findRequiredView(source, R.id.txtDaysCount, "field 'txtDaysCount'");
    target.txtDaysCount = finder.castView(view, R.id.txtDaysCount, "field 'txtDaysCount'");
    view = finder.findRequiredView(source, R.id.txtDaysText, "field 'txtDaysText'");
    target.txtDaysText = finder.castView(view, R.id.txtDaysText, "field 'txtDaysText'");
    // The layout id is viewPager while the field is gossipsPager, and renaming either side must
    // keep this pairing.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'gossipsPager'");
    target.gossipsPager = finder.castView(view, R.id.viewPager, "field 'gossipsPager'");
    view = finder.findRequiredView(source, R.id.settingsLayout, "field 'settingsLayout'");
    target.settingsLayout = view;
    view = finder.findRequiredView(source, R.id.imgRect, "field 'imgRect'");
    target.imgRect = finder.castView(view, R.id.imgRect, "field 'imgRect'");
    view = finder.findRequiredView(source, R.id.settingDaysLeft, "field 'settingDaysLeft'");
    target.settingDaysLeft = finder.castView(view, R.id.settingDaysLeft, "field 'settingDaysLeft'");
    view = finder.findRequiredView(source, R.id.imgMenu, "field 'imgMenu'");
    target.imgMenu = finder.castView(view, R.id.imgMenu, "field 'imgMenu'");
    view = finder.findRequiredView(source, R.id.imgSyncDone, "field 'imgSyncDone'");
    target.imgSyncDone = finder.castView(view, R.id.imgSyncDone, "field 'imgSyncDone'");
    view = finder.findRequiredView(source, R.id.layoutHeader, "field 'layoutHeader'");
    target.layoutHeader = view;
    view = finder.findRequiredView(source, R.id.menuLayout, "field 'menuLayout' and method 'onOpenSettings'");
    target.menuLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOpenSettings();
        }
      });
    // Unlike the purchase and settings handlers, onCreateGossip receives the tapped view p0.
    view = finder.findRequiredView(source, R.id.createLayout, "field 'createLayout' and method 'onCreateGossip'");
    target.createLayout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCreateGossip(p0);
        }
      });
    // appIcon and the views that follow are bound only for their clicks, so no field holds them
    // and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.appIcon, "method 'playMusic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.playMusic();
        }
      });
    // onSync takes no argument, and settingSyncPhone is the only view in this binder wired to it.
    view = finder.findRequiredView(source, R.id.settingSyncPhone, "method 'onSync'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSync();
        }
      });
    view = finder.findRequiredView(source, R.id.tapView, "method 'hideWelcomeView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.hideWelcomeView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.settingTerms, "method 'showConditions'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showConditions(p0);
        }
      });
    // settingContactUs and settingSendFeedback both call sendEmail with the tapped view, which is
    // what lets one handler receive either row.
    view = finder.findRequiredView(source, R.id.settingContactUs, "method 'sendEmail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendEmail(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.settingSendFeedback, "method 'sendEmail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendEmail(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.settingMyGossips, "method 'showMyGossips'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showMyGossips(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shareSmsLayout, "method 'shareViaSms'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareViaSms();
        }
      });
  }

  /**
   * Nulls exactly the fields assigned in bind, so the target stops referencing the view tree.
   * Listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.welcomeLayout = null;
    target.wlcPrice = null;
    target.wlcEndTrials = null;
    target.settingPrice = null;
    target.settingPurchase = null;
    target.txtDaysCount = null;
    target.txtDaysText = null;
    target.gossipsPager = null;
    target.settingsLayout = null;
    target.imgRect = null;
    target.settingDaysLeft = null;
    target.imgMenu = null;
    target.imgSyncDone = null;
    target.layoutHeader = null;
    target.menuLayout = null;
    target.createLayout = null;
  }
}
