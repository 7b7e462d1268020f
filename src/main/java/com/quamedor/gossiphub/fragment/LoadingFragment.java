/*
 * Shows a loading screen whose image spins using the infinity_rotate animation, started as soon as
 * the view is created. The view is inflated from the container's context, so container must not be
 * null.
 */
package com.quamedor.gossiphub.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseGossipFragment;

public class LoadingFragment extends BaseGossipFragment {

	@Bind(R.id.imgLoading) ImageView imgLoading;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Context context = container.getContext();
		View view = View.inflate(context, R.layout.loading_frame, null);
		// Binding must come before the animation starts, since imgLoading stays null until
		// ButterKnife fills it.
		ButterKnife.bind(this, view);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.infinity_rotate);
		imgLoading.startAnimation(animation);
		return view;
	}
	
}
