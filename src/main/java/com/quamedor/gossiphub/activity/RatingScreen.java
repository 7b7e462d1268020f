package com.quamedor.gossiphub.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseActivity;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.Constants;
import com.quamedor.gossiphub.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class RatingScreen extends BaseActivity {
    private static final String TAG = "Rating";

    @OnClick(R.id.txtRate)
    public void onRate(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);

        // the application context: the answer still arrives after this screen has finished
        Ion.with(getApplicationContext())
                .load(Api.ConfirmActivity.URL)
                .noCache()
                .setBodyParameter(Api.ConfirmActivity.Params.USER_ID, PreferenceUtils.getUserId())
                .setBodyParameter(Api.ConfirmActivity.Params.ACTION, Api.ConfirmActivity.ACTION.RATE.action)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e == null && result != null) {
                            JsonObject response = Api.getResponse(result);
                            if (response != null) {
                                boolean success = response.getAsJsonPrimitive(Api.ResponseKey.SUCCESS).getAsBoolean();
                                if (success) {
                                    PreferenceUtils.saveBoolean(Constants.PreferenceKey.RATED, true);
                                }
                            } else {
                                Log.e(TAG, "Failure meta");
                            }
                        } else {
                            Log.e(TAG, "Failure");
                        }
                    }
                });
        finish();
    }

    @OnClick(R.id.txtLater)
    public void onLater(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rating_screen);
    }
}
