/*
 * Shows one gossip opened by its id. onCreate takes the gossip id from the Intent and the user id
 * from preferences, and requests the gossip from the view endpoint with both ids as query
 * parameters. On a successful response it builds a GossipItem from the data object and places a
 * GossipFragment holding it in the fragment container. It then hides the progress bar and starts
 * the fragment's countdown. Network errors, empty or unreadable responses, and a callback arriving
 * after the fragment manager is destroyed all leave the screen unchanged.
 */
package com.quamedor.gossiphub.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.base.BaseActivity;
import com.quamedor.gossiphub.fragment.GossipFragment;
import com.quamedor.gossiphub.model.GossipItem;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class ViewGossipScreen extends BaseActivity {
    /**
     * Intent extra key carrying the id of the gossip to show.
     */
    public static final String EXTRA_GOSSIP_ID = "extra_gossip_id_notify";

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gossip_screen);

        final String gossipId = getIntent().getStringExtra(EXTRA_GOSSIP_ID);
        String userId = PreferenceUtils.getUserId();

        // Example: with user id u1 and gossip id g9, the request goes to the endpoint URL followed
        // by ?userId=u1&gossipId=g9.
        final String url = Api.ViewGossip.URL +
                "?userId=" + userId +
                "&gossipId=" + gossipId;
        Ion.with(this)
                .load(url)
                .noCache()
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The isDestroyed check stops the fragment work from running after the
                        // activity has been torn down, since the response can arrive at any time.
                        if (e != null || result == null || getSupportFragmentManager().isDestroyed()) return;

                        JsonObject res = Api.getResponse(result);
                        if (res == null) return;
                        boolean success = res.getAsJsonPrimitive("success").getAsBoolean();
                        if (success) {
                            JsonObject data = res.getAsJsonObject("data");
                            GossipItem gossip = new GossipItem(data);
                            GossipFragment gossipFragment = new GossipFragment();
                            // The gossip is given to the fragment before the fragment is added, so
                            // the data is there when it attaches.
                            gossipFragment.setGossip(gossip);

                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fragment, gossipFragment);
                            // commitAllowingStateLoss lets the replace go through even if the
                            // activity has already saved its state by the time the response
                            // arrives.
                            fragmentTransaction.commitAllowingStateLoss();
                            progressBar.setVisibility(View.GONE);

                            // The countdown is started only on the success path, right after the
                            // fragment with its gossip has been scheduled and the spinner hidden.
                            gossipFragment.beginCountDown();
                        } else {
                            String error = res.getAsJsonPrimitive("error").getAsString();
                            int errorMsg = -1;
                            switch (error) {
                                case "alreadyDeleted":
                                case "unavailable":
                                default:
                                    break;
                            }

                            if (errorMsg != -1) {
                                new AlertDialog.Builder(ViewGossipScreen.this)
                                        .setMessage(errorMsg)
                                        .setPositiveButton(R.string.ok, null)
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });
    }

}
