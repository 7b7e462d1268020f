package com.quamedor.gossiphub.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseGossipFragment;

public class EmptyFragment extends BaseGossipFragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(container.getContext(), R.layout.empty_frame, null);
	}

}
