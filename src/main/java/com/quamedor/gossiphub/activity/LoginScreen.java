package com.quamedor.gossiphub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseActivity;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.PhoneUtils;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class LoginScreen extends BaseActivity {
    private static final String TAG = "Login";

    public static LoginScreen instance;

    @Bind(R.id.txtCountryCode)
    EditText txtCountryCode;

    @Bind(R.id.txtPhoneNumber)
    EditText txtPhoneNumber;

    @OnClick(R.id.txtSend)
    public void onSend(View v) {
        String codeNumber = txtCountryCode.getText().toString().replace("+", "").trim();
        String region;
        try {
            region = PhoneUtils.getCountryCodeFromCodeNumber(Integer.parseInt(codeNumber));
        } catch (NumberFormatException e) {
            region = "ZZ";
        }
        String number = txtPhoneNumber.getText().toString();
        PhoneNumber phone = PhoneUtils.parse(number, region);
        if (phone == null || !PhoneUtils.validation(phone)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.msg_invalid_number)
                    .setNegativeButton(R.string.ok, null)
                    .show();
        } else {
            sendNumber(phone, region);
        }
    }

    private void sendNumber(PhoneNumber phone, final String region) {
        final String phoneNumber = PhoneUtils.getE164Format(phone);
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Ion.with(this)
                .load(Api.SendNumber.URL)
                .noCache()
                .setBodyParameter(Api.SendNumber.Params.DEVICE_ID, deviceId)
                .setBodyParameter(Api.SendNumber.Params.COUNTRY_CODE, PhoneUtils.getCountryCodeNumber(phone))
                .setBodyParameter(Api.SendNumber.Params.PHONE_NUMBER, PhoneUtils.getPhoneWithoutCountryCode(phone))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e == null && result != null) {
                            JsonObject response = Api.getResponse(result);
                            if (response != null) {
                                boolean success = response.getAsJsonPrimitive(Api.ResponseKey.SUCCESS).getAsBoolean();
                                if (success) {
                                    gotoValidation(response, region, phoneNumber, false);
                                    return;
                                }
                                String error = response.getAsJsonPrimitive(Api.Error.KEY).getAsString();
                                if (Api.Error.EXISTING_NUMBER.equals(error)) {
                                    gotoValidation(response, region, phoneNumber, true);
                                    return;
                                }
                                Log.e(TAG, "Error " + error);
                            } else {
                                Log.e(TAG, "Failure meta");
                            }
                        } else {
                            Log.e(TAG, "Failure");
                        }
                        String msg = getString(R.string.msg_check_internet);
                        Toast.makeText(LoginScreen.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void gotoValidation(JsonObject response, String region, String phoneNumber, boolean existingNumber) {
        Intent intent = new Intent(this, ValidationScreen.class);
        if (!existingNumber) {
            String validationCode = response.get(Api.SendNumber.ResponseKey.VALIDATION_CODE).getAsString();
            intent.putExtra(ValidationScreen.EXTRA_VALIDATION_CODE, validationCode);
        }
        if (response.has(Api.SendNumber.ResponseKey.USER_ID)) {
            intent.putExtra(ValidationScreen.EXTRA_USER_ID, response.get(Api.SendNumber.ResponseKey.USER_ID).getAsString());
        }
        if (response.has(Api.SendNumber.ResponseKey.REGISTER_TIME)) {
            intent.putExtra(ValidationScreen.EXTRA_REGISTER_TIME, response.get(Api.SendNumber.ResponseKey.REGISTER_TIME).getAsInt());
        }
        intent.putExtra(ValidationScreen.EXTRA_USER_LOCATE, region);
        intent.putExtra(ValidationScreen.EXTRA_PHONE_NUMBER, phoneNumber);
        intent.putExtra(ValidationScreen.EXTRA_EXISTING_NUMBER, existingNumber);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.login_screen);
        String region = PhoneUtils.getDefaultCountryCode();
        txtCountryCode.setText("+" + PhoneUtils.getCountryCodeFromLocation(region));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
