/*
 * Shows a single line telling how many new gossips there are. setCount must be called before the
 * view is created, because onCreateView formats the stored count once and later calls do not
 * change the text.
 */
package com.quamedor.gossiphub.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseGossipFragment;

public class GossipsCountFragment extends BaseGossipFragment {

  @Bind(R.id.txtGossipsCount)
  TextView txtGossipCount;

  private int count = 0;

  public void setCount(int count) {
    this.count = count;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = View.inflate(container.getContext(), R.layout.gossips_count_frame, null);
    ButterKnife.bind(this, view);
    // The plural "s" is added only above 1, so a count of 0 or 1 reads singular.
    String sText = getString(R.string.new_gossips_count, count, (count > 1) ? "s" : "");
    txtGossipCount.setText(sText);
    return view;
  }
}
