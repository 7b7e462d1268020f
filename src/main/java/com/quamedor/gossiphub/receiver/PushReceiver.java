package com.quamedor.gossiphub.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;
import com.quamedor.gossiphub.activity.ViewGossipScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends ParsePushBroadcastReceiver {
    private static final String TAG = "PushReceiver";

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("gossiphub.action.notify"));
        super.onPushReceive(context, intent);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        String gossipId = null;
        try {
            JSONObject data = new JSONObject(intent.getStringExtra(KEY_PUSH_DATA));
            gossipId = data.optString("gossipId", null);
        } catch (JSONException e) {
            Log.e(TAG, "Push data", e);
        }
        Intent viewIntent = new Intent(context, ViewGossipScreen.class);
        viewIntent.putExtra(ViewGossipScreen.EXTRA_GOSSIP_ID, gossipId);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(viewIntent);
    }
}
