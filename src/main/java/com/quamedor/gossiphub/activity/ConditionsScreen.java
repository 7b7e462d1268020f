package com.quamedor.gossiphub.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseActivity;
import com.quamedor.gossiphub.util.Constants;
import com.quamedor.gossiphub.util.PreferenceUtils;

public class ConditionsScreen extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;

    @OnClick(R.id.imgBack)
    public void onBack(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conditions_screen);
        String url = PreferenceUtils.getString(Constants.PreferenceKey.URL_WEB, "");
        webView.loadUrl(url);
    }
}
