package com.quamedor.gossiphub.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.quamedor.gossiphub.activity.HomeScreen;
import com.quamedor.gossiphub.activity.PassItOnScreen;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.Constants;
import com.quamedor.gossiphub.util.PhoneUtils;
import com.quamedor.gossiphub.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class SyncContactsService extends IntentService {
    private static final String TAG = "SyncContacts";
    public static final int TYPE_FIRST_TIME = 1001;

    public SyncContactsService() {
        super("SyncContactsService");
    }

    public static void startService(Context context, int type) {
        Intent intent = new Intent(context, SyncContactsService.class);
        intent.putExtra("type", type);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int type = intent.getIntExtra("type", 0);

        List<String> numbers = new ArrayList<>();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
            cursor.close();
        }
        // the next tagging or pass-it-on list reads the phone again, with the contacts added since
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PassItOnScreen.clearFriendsList();
            }
        });
        Map<String, List<String>> contacts = new HashMap<>();
        contacts.put(Api.SyncContact.Params.CONTACTS, PhoneUtils.format(numbers));

        boolean success = false;
        try {
            // the application context: Ion drops the answer of a request made with a Service it can't find running;
            // no handler: the answer completes on Ion's own thread, this worker thread waits for it
            JsonObject result = Ion.with(getApplicationContext())
                    .load(Api.SyncContact.URL)
                    .setHandler(null)
                    .noCache()
                    .setBodyParameter(Api.SyncContact.Params.USER_ID, PreferenceUtils.getUserId())
                    .setBodyParameter(Api.SyncContact.Params.FIRST_TIME, type == TYPE_FIRST_TIME ? "true" : "false")
                    .setBodyParameters(contacts)
                    .asJsonObject()
                    .get();
            JsonObject response = Api.getResponse(result);
            if (response != null) {
                success = response.getAsJsonPrimitive(Api.ResponseKey.SUCCESS).getAsBoolean();
            }
        } catch (InterruptedException | ExecutionException e) {
            Log.e(TAG, "Failure", e);
        }

        if (success) {
            PreferenceUtils.saveLong(Constants.PreferenceKey.LAST_SYNC_CONTACTS, System.currentTimeMillis());
        }
        Intent broadcast = new Intent(HomeScreen.ACTION_SYNC_CHANGES);
        broadcast.putExtra(HomeScreen.ACTION_SYNC_RESULT_OK, success);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }
}
