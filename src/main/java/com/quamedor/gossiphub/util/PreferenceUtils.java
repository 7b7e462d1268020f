/*
 * Static facade over one private SharedPreferences file that holds user and app-config values
 * under the keys in Constants.PreferenceKey. init must be called with a Context first; until then
 * every typed save is dropped with an error log and every typed get returns its default.
 * saveUserInfo and saveAppConfig write groups of values through the typed save methods.
 * saveAppConfig also starts a download of the default background image into the app's files
 * directory, after checking that the server-supplied name stays inside that directory.
 */
package com.quamedor.gossiphub.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quamedor.gossiphub.util.Api.AppConfig.ResponseKey;
import com.quamedor.gossiphub.util.Constants.PreferenceKey;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;

import static com.quamedor.gossiphub.util.Constants.PreferenceKey.EMAIL_CONTACT;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.EMAIL_FEEDBACK;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.GOSSIP_LIFE_SECONDS;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.IAP_ITEM;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.PHONE_NUMBER;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.PURCHASED;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.RATED;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.REGISTER_TIME;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.TEMPLATE_EMAIL;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.TEMPLATE_SMS;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.TRIAL_DAYS;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.URL_WEB;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.USER_ID;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.USER_LOCATE;

public class PreferenceUtils {

    /**
     * Name of the single SharedPreferences file behind every read and write in this class.
     */
    private static String REFERENCE_NAME = "SharePreferences";
    private static String TAG = "PreferenceUtils";
    /**
     * Set by init and shared by all methods; null means the class has not been initialised.
     */
    private static Context mContext;
    public static final String FILE_NAME = "default_background.jpg";

    private PreferenceUtils() {
    }

    public static void init(Context context) {
        PreferenceUtils.mContext = context;
    }

    /**
     * Returns null both when no user id has been saved and when init has not run.
     */
    public static String getUserId() {
        return getString(USER_ID, null);
    }

    /**
     * Each value is committed separately through its own save call, so the seven writes are not
     * one atomic batch.
     */
    public static void saveUserInfo(String userId, int registerTime, String userLocate, boolean purchased, boolean rated, String phoneNumber, int gossipLifeDays) {
        saveString(USER_ID, userId);
        saveInt(REGISTER_TIME, registerTime);
        saveString(USER_LOCATE, userLocate);
        saveBoolean(PURCHASED, purchased);
        saveBoolean(RATED, rated);
        saveString(PHONE_NUMBER, phoneNumber);
        saveInt(TRIAL_DAYS, gossipLifeDays);

    }

    public static void saveBoolean(String key, boolean b) {
        if (mContext != null) {
            // Mode 0 keeps the file private to the app. commit writes synchronously and its
            // success result is ignored; every typed setter below uses the same pattern.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(REFERENCE_NAME, 0);
            sharedPreferences.edit().putBoolean(key, b).commit();
        } else {
            Log.e(TAG, "Init first");
        }
    }

    /**
     * Requires init, since it uses mContext without a check. Every key read below must be present
     * as a JSON primitive, and GOSSIP_LIFE_SECONDS must be numeric.
     */
    public static void saveAppConfig(JsonObject configs) {
        String iapItem = configs.getAsJsonPrimitive(ResponseKey.IAP_ITEM_ID).getAsString();
        saveString(IAP_ITEM, iapItem);
        String urlWeb = configs.getAsJsonPrimitive(ResponseKey.URL_TERM_OF_CONDITIONS).getAsString();
        saveString(URL_WEB, urlWeb);
        String emailContact = configs.getAsJsonPrimitive(ResponseKey.RECEIVE_CONTACT_EMAIL).getAsString();
        saveString(EMAIL_CONTACT, emailContact);
        String emailFeedback = configs.getAsJsonPrimitive(ResponseKey.RECEIVE_FEEDBACK_EMAIL).getAsString();
        saveString(EMAIL_FEEDBACK, emailFeedback);
        String emailTemplate = configs.getAsJsonPrimitive(ResponseKey.SHARE_EMAIL_TEMPLATE).getAsString();
        saveString(TEMPLATE_EMAIL, emailTemplate);
        String smsTemplate = configs.getAsJsonPrimitive(ResponseKey.SHARE_SMS_TEMPLATE).getAsString();
        saveString(TEMPLATE_SMS, smsTemplate);
        int gossipLifeSeconds = configs.getAsJsonPrimitive(ResponseKey.GOSSIP_LIFE_SECONDS).getAsInt();
        saveInt(GOSSIP_LIFE_SECONDS, gossipLifeSeconds);
        String defaultBackground = configs.getAsJsonPrimitive(ResponseKey.DEFAULT_BACKGROUND).getAsString();
        saveString(PreferenceKey.DEFAULT_BACKGROUND, defaultBackground);
        // The background name from the server is treated as a path under filesDir, so it is
        // validated before anything is written there.
        File filesDir = mContext.getFilesDir();
        File backgroundFile = new File(filesDir, defaultBackground);
        if (isInsideDir(filesDir, backgroundFile)) {
            // Ion performs the download in the background and noCache forces a fresh fetch, so the
            // file may not exist yet when this method returns.
            Ion.with(mContext).load(Api.getImage(defaultBackground)).noCache().write(backgroundFile);
        } else {
            Log.e(TAG, "Invalid background file name");
        }
    }

    /**
     * Compares canonical paths, which resolves .. segments and symlinks; with dir /d/files,
     * "bg.jpg" gives /d/files/bg.jpg and passes, while "../x.jpg" gives /d/x.jpg and fails. The
     * added separator stops a sibling directory such as /d/files2 from matching the prefix.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String basePath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Getters fall back to defValue both when init has not run and when the key is absent.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        boolean b = defValue;
        if (mContext == null) {
            Log.e(TAG, "Init first");
        } else {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(REFERENCE_NAME, 0);
            b = sharedPreferences.getBoolean(key, defValue);
        }
        return b;
    }

    public static void saveString(String key, String string) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(REFERENCE_NAME, 0);
            sharedPreferences.edit().putString(key, string).commit();
        } else {
            Log.e(TAG, "Init first");
        }
    }

    public static String getString(String key, String defValue) {
        String string = defValue;
        if (mContext == null) {
            Log.e(TAG, "Init first");
        } else {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(REFERENCE_NAME, 0);
            string = sharedPreferences.getString(key, defValue);
        }
        return string;
    }

    public static void saveInt(String key, int number) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(REFERENCE_NAME, 0);
            sharedPreferences.edit().putInt(key, number).commit();
        } else {
            Log.e(TAG, "Init first");
        }
    }

    public static int getInt(String key, int defValue) {
        int number = defValue;
        if (mContext == null) {
            Log.e(TAG, "Init first");
        } else {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(REFERENCE_NAME, 0);
            number = sharedPreferences.getInt(key, defValue);
        }
        return number;
    }

    public static void saveLong(String key, long number) {
        if (mContext != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(REFERENCE_NAME, 0);
            sharedPreferences.edit().putLong(key, number).commit();
        } else {
            Log.e(TAG, "Init first");
        }
    }

    /**
     * If a key was stored with a different type, for example by saveInt, SharedPreferences throws
     * ClassCastException here.
     */
    public static long getLong(String key, long defValue) {
        long number = defValue;
        if (mContext == null) {
            Log.e(TAG, "Init first");
        } else {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(REFERENCE_NAME, 0);
            number = sharedPreferences.getLong(key, defValue);
        }
        return number;
    }


}
