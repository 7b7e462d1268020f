/*
 * Handles entering a phone validation code. onCreate reads the expected code, user id,
 * registration time, locale and phone number from the launching Intent. For a new number it shows
 * the code in an in-screen banner after one second. onLogin checks the typed code locally, except
 * for existing numbers, then posts it with the device and user ids to the login endpoint. On
 * success it subscribes to a push channel, saves the user info, opens the home screen, starts the
 * first-time contact sync and closes this screen and the login screen. onResend confirms, then
 * fetches a new code that replaces the expected one. The clicked and resent flags keep requests
 * from overlapping.
 */
package com.quamedor.gossiphub.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseActivity;
import com.quamedor.gossiphub.service.SyncContactsService;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.parse.ParsePush;

public class ValidationScreen extends BaseActivity {
    private static final String TAG = "Validation";
    @Bind(R.id.txtValidationCode)
    TextView txtValidationCode;
    /**
     * True while a resend request is in flight; onResend ignores taps until the callback resets
     * it.
     */
    private boolean resent = false;

    @Bind(R.id.txtResend)
    TextView txtResend;
    /**
     * Expected code, first from the Intent and then from each successful resend; onLogin compares
     * the typed text against it for new numbers.
     */
    private String validationCode;
    private String userId;
    /**
     * Defaults to 0 when the extra is absent, and is only passed through to saveUserInfo.
     */
    private int registerTime;
    @Bind(R.id.imgBack)
    View back;

    @Bind(R.id.txtReceiveCode)
    TextView txtReceiveCode;

    @Bind(R.id.layoutValidationCode)
    View layoutValidationCode;

    /**
     * Intent extra keys the launching screen fills in; onCreate reads each one.
     */
    public static final String EXTRA_VALIDATION_CODE = "validation_code";
    public static final String EXTRA_EXISTING_NUMBER = "existing_number";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_REGISTER_TIME = "register_time";
    public static final String EXTRA_USER_LOCATE = "user_locate";
    public static final String EXTRA_PHONE_NUMBER = "phone_number";

    private String userLocate;
    private String phoneNumber;
    /**
     * When true, the code is not checked locally, the banner is not shown and both requests carry
     * sms=true.
     */
    private boolean isExistingNumber;
    /**
     * Blocks a second login attempt. It is set on entry and cleared when the input is rejected or
     * when the login callback runs.
     */
    private boolean clicked = false;
    /**
     * Created with the activity, so its delayed runnable runs on the UI thread and may touch
     * views.
     */
    private Handler handler = new Handler();

    @OnEditorAction(R.id.txtValidationCode)
    public boolean onDone(TextView textView, int action, KeyEvent keyEvent) {
        // Only the keyboard's Done action submits; other editor actions just return false.
        if (action == EditorInfo.IME_ACTION_DONE) {
            onLogin(textView);
        }
        return false;
    }

    @OnClick(R.id.txtResend)
    public void onResend(View v) {
        // While a resend is pending, tapping does nothing, so at most one resend request exists at
        // a time.
        if (!resent) {
            String msg = getString(R.string.alert_resend_code, phoneNumber);
            new AlertDialog.Builder(ValidationScreen.this)
                    .setMessage(msg)
                    .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The old banner and the typed text are cleared before the request, so
                            // neither can be confused with the code that comes back.
                            layoutValidationCode.setVisibility(View.GONE);
                            resent = true;
                            txtValidationCode.setText("");
                            Builders.Any.B ionRequest = Ion.with(ValidationScreen.this)
                                    .load(Api.ResendCode.URL)
                                    .noCache();
                            // The sms flag is added only for existing numbers; userId is sent in
                            // every case.
                            if (isExistingNumber) {
                                ionRequest.setBodyParameter("sms", "true");
                            }
                            ionRequest.setBodyParameter("userId", userId)
                                    .asJsonObject()
                                    .setCallback(new FutureCallback<JsonObject>() {
                                        @Override
                                        public void onCompleted(Exception e, JsonObject result) {
                                            // Reset first, so every outcome, including network
                                            // errors, allows another resend.
                                            resent = false;
                                            if (e == null && result != null) {
                                                JsonObject response = Api.getResponse(result);
                                                if (response != null) {
                                                    boolean success = response.getAsJsonPrimitive("success").getAsBoolean();
                                                    if (success) {
                                                        //success
                                                        validationCode = response.getAsJsonPrimitive("validationCode").getAsString();
                                                        Log.e("Validation Code", "Received");
                                                        if (!isExistingNumber) {
                                                            showNotification();
                                                        }
                                                    } else {
                                                        //failure
                                                        Log.e(TAG, "Failure");
                                                    }
                                                } else {
                                                    Log.e(TAG, "Failure meta");
                                                }
                                            } else {
                                                Log.e(TAG, "Failure error");
                                            }
                                        }
                                    });
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    @OnClick(R.id.txtLogin)
    public void onLogin(View v) {
        if (!clicked) {
            clicked = true;
            // Example: empty text gives a toast and no request; "1234" against an expected "5678"
            // for a new number shows the mismatch dialog with no request; for an existing number
            // any non-empty text goes to the server for checking.
            String validation = txtValidationCode.getText().toString();
            if (validation.isEmpty()) {
                String msg = getString(R.string.please_enter_validation_code);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                clicked = false;
            } else if (!validation.equals(validationCode) && !isExistingNumber) {
                clicked = false;
                keyNotMatch();
            } else {
                Log.e("Validation", "Match");
                Builders.Any.B ionRequest = Ion.with(this)
                        .load(Api.Login.URL)
                        .noCache();
                // The platform ANDROID_ID is sent as the device id.
                String androidDevice = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (isExistingNumber) {
                    ionRequest.setBodyParameter("sms", "true");
                }
                ionRequest.setBodyParameter("deviceId", androidDevice)
                        .setBodyParameter("userId", userId)
                        .setBodyParameter("validationCode", validation)
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                clicked = false;
                                if (e == null && result != null) {
                                    JsonObject response = Api.getResponse(result);
                                    if (response != null) {
                                        boolean success = response.getAsJsonPrimitive("success").getAsBoolean();
                                        if (success) {
                                            // The server sends these flags as integers; only 1
                                            // counts as true, so 0 or 2 both give false.
                                            boolean purchased = (response.getAsJsonPrimitive("purchased").getAsInt() == 1);
                                            boolean rated = (response.getAsJsonPrimitive("rated").getAsInt() == 1);
                                            int freeTrial = response.getAsJsonPrimitive("free_trials").getAsInt();

                                            // The push channel name is the parse_channel string
                                            // resource formatted with the user id.
                                            String channel = getString(R.string.parse_channel, userId);
                                            ParsePush.subscribeInBackground(channel);
                                            PreferenceUtils.saveUserInfo(userId, registerTime, userLocate, purchased,
                                                    rated, phoneNumber, freeTrial);

                                            // The home screen and the contact sync are started
                                            // before this screen finishes. LoginScreen is then
                                            // closed if it is still open, so Back does not return
                                            // into the sign-in flow.
                                            Intent intent = new Intent(ValidationScreen.this, HomeScreen.class);
                                            startActivity(intent);
                                            SyncContactsService.startService(ValidationScreen.this, SyncContactsService.TYPE_FIRST_TIME);
                                            finish();

                                            if (LoginScreen.instance != null) {
                                                LoginScreen.instance.finish();
                                            }
                                            Log.e(TAG, "Success");
                                        } else {
                                            String error = response.getAsJsonPrimitive("error").getAsString();
                                            switch (error) {
                                                // A server-side incorrectCode shows the same dialog
                                                // as the local mismatch; any other error code is
                                                // only logged.
                                                case "incorrectCode":
                                                    keyNotMatch();
                                                    break;
                                                default:
                                                    Log.e("Code error", error);
                                            }
                                        }
                                    } else {
                                        Log.e(TAG, "Failure meta");
                                    }
                                } else {
                                    Log.e(TAG, "Failure");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Shows the mismatch message with a single OK button that only dismisses the dialog.
     */
    private void keyNotMatch() {
        String msg = getString(R.string.validation_code_not_match);
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setNegativeButton(R.string.ok, null)
                .show();
    }

    @OnClick(R.id.imgBack)
    public void onBack(View view) {
        finish();
    }


    /**
     * Reads every extra before the banner is shown, because showNotification displays
     * validationCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validation_screen);
        Intent intent = getIntent();
        validationCode = intent.getStringExtra(EXTRA_VALIDATION_CODE);
        userId = intent.getStringExtra(EXTRA_USER_ID);
        registerTime = intent.getIntExtra(EXTRA_REGISTER_TIME, 0);
        userLocate = intent.getStringExtra(EXTRA_USER_LOCATE);
        phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER);
        // Underlines the resend text so it reads as a link.
        txtResend.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        isExistingNumber = intent.getBooleanExtra(EXTRA_EXISTING_NUMBER, false);
        // The banner showing the code appears only for new numbers; existing numbers wait for the
        // code to arrive another way.
        if (!isExistingNumber) {
            showNotification();
        }
    }

    /**
     * Closing the banner undoes showNotification: it hides the banner and brings the back button
     * back.
     */
    @OnClick(R.id.imgValidationClose)
    public void onClick() {
        layoutValidationCode.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
    }

    /**
     * The code text is set at once, but the banner appears and the back button hides only after
     * 1000 ms on the handler.
     */
    private void showNotification() {
        txtReceiveCode.setText(validationCode);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutValidationCode.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);
            }
        }, 1000);

    }
}
