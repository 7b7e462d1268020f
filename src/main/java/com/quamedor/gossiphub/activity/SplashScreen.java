package com.quamedor.gossiphub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.widget.Toast;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class SplashScreen extends Activity implements Runnable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_screen);

		new Handler().postDelayed(this, 2000);
	}

	private void checkAuthenticated(String userId) {

		String deviceId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);

		String url = Api.IsAuthenticated.URL(userId, deviceId);
		Ion.with(this).load(url).asJsonObject().setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception ex, JsonObject result) {

				if (ex == null) {
					if (result != null) {

						JsonObject json = Api.getResponse(result);
						if (json != null) {
							boolean isAuthenticated = json.getAsJsonPrimitive("isAuthenticated").getAsBoolean();
							if (!isAuthenticated)
								PreferenceUtils.saveString("userId", null);

							gotoIntro(!isAuthenticated);
						}
					}
				}

			}
		});

	}

	private void gotoIntro(boolean needLogin) {

		boolean needIntro = PreferenceUtils.getBoolean("intro_first", true);

		Intent intent = null;
		if (needIntro) {
			PreferenceUtils.saveBoolean("intro_first", false);
			intent = new Intent(this, IntroScreen.class);
		} else {
			Class<?> nextClass = needLogin ? LoginScreen.class : HomeScreen.class;
			intent = new Intent(this, nextClass);
		}
		startActivity(intent);
		finish();
	}

	private void check2GoNext() {
		String userId = PreferenceUtils.getUserId();
		if (userId != null) {
			checkAuthenticated(userId);
		} else {
			gotoIntro(true);
		}
	}

	@Override
	public void run() {

		Ion.with(this).load(Api.AppConfig.URL).noCache().asJsonObject().setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception ex, JsonObject result) {
				boolean success = false;

				if (ex == null) {
					if (result != null) {
						JsonObject json = Api.getResponse(result);
						if (json != null) {
							success = json.getAsJsonPrimitive("success").getAsBoolean();
							if (success) {
								JsonObject appConfig = json.getAsJsonObject("configs");
								PreferenceUtils.saveAppConfig(appConfig);
							}
						}

					}
				}

				if (success) {
					check2GoNext();
				} else {
					String msg = getString(R.string.msg_check_internet);
					Toast.makeText(SplashScreen.this, msg, Toast.LENGTH_LONG).show();
				}

			}
		});

	}

}
