package com.quamedor.gossiphub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseActivity;
import com.quamedor.gossiphub.fragment.GossipFragment;
import com.quamedor.gossiphub.model.GossipItem;

public class MyGossipDetail extends BaseActivity {

    @Bind(R.id.txtCount)
    TextView txtCount;

    private int position;

    @OnClick(R.id.imgBack)
    public void onBack(View v) {
        finish();
    }

    public void backToList() {
        Intent data = new Intent();
        data.putExtra("extra_position", position);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_gossip_detail);
        Intent intent = getIntent();
        GossipItem item = (GossipItem) intent.getSerializableExtra("gossips");
        String count = intent.getStringExtra("count");
        position = intent.getIntExtra("extra_position", -1);
        txtCount.setText(count);

        GossipFragment gossipFragment = new GossipFragment();
        gossipFragment.setGossip(item, true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment, gossipFragment);
        fragmentTransaction.commit();
    }
}
