package com.quamedor.gossiphub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseActivity;

public class IntroScreen extends BaseActivity {

    @OnClick(R.id.txtStart)
    public void onGetStarted(View v) {
        Intent intent = new Intent(this, LoginScreen.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_screen);
    }
}
