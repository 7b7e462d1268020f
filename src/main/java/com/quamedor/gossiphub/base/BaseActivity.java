/*
 * Base activity that shows an optional in-layout notification banner when a local broadcast
 * arrives. setContentView binds views, looks up txtNotification and wires a tap on it to
 * onNotificationTap. onResume and onPause register and unregister the receiver, so broadcasts are
 * handled only between those calls. On a notify broadcast the banner appears for 3000 ms and the
 * result becomes RESULT_OK; a tap sets RESULT_FIRST_USER and finishes. A helper decodes a bitmap
 * from a file.
 */
package com.quamedor.gossiphub.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quamedor.gossiphub.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BaseActivity extends FragmentActivity {

    private TextView txtNotification;
    /**
     * The same action string is matched in onReceive.
     */
    private IntentFilter filter = new IntentFilter("gossiphub.action.notify");
    private Handler handler = new Handler();

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Notification", "Receive " + (txtNotification != null));
            String action = intent.getAction();
            // Only the notify action is acted on; any other action passes through the switch with
            // no effect.
            switch(action) {
                case "gossiphub.action.notify":
                    // Subclasses may override onReceiveNotification to decline; the default shows
                    // the banner only when the layout has one, which keeps txtNotification
                    // non-null for the lines below.
                    if(onReceiveNotification()) {
                        txtNotification.setVisibility(View.VISIBLE);
                        BaseActivity.this.setResult(RESULT_OK);
                        // Each accepted broadcast schedules its own hide 3000 ms later through the
                        // activity's handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                txtNotification.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                    break;
            }
        }
    };

    /**
     * Hook for subclasses; returning false suppresses the banner and leaves the result unchanged.
     */
    protected boolean onReceiveNotification() {
        return txtNotification != null;
    }

    protected void hideNotification() {
        if(txtNotification != null) {
            txtNotification.setVisibility(View.GONE);
        }
    }

    /**
     * RESULT_FIRST_USER tells a caller that started this activity for a result that the banner was
     * tapped, while the receive path sets RESULT_OK.
     */
    protected void onNotificationTap() {
        hideNotification();
        setResult(RESULT_FIRST_USER);
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The content must be set before ButterKnife.bind and findViewById, since both look up
        // views in the new layout; a layout without txtNotification leaves the field null.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        txtNotification = (TextView) findViewById(R.id.txtNotification);
        if(txtNotification != null) {
            txtNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNotificationTap();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Returns null when the file cannot be opened or decoded; an IOException is printed rather
     * than thrown.
     */
    protected Bitmap getFileBitmap(File file) {
        Bitmap bitmap = null;
        try {
            FileInputStream stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
