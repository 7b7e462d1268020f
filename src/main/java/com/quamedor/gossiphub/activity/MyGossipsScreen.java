/*
 * Shows the current user's gossips in a grid. onCreate attaches an adapter over an empty list and
 * requests the user's gossips from the server, and the response callback fills that list, the
 * count label and the empty state. Tapping a cell opens MyGossipDetail for a result. When it
 * returns OK with a position, that item is removed locally and the count and empty state are
 * refreshed without reloading.
 */
package com.quamedor.gossiphub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.adapter.MyGossipsAdapter;
import com.quamedor.gossiphub.base.BaseActivity;
import com.quamedor.gossiphub.model.GossipItem;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.PreferenceUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class MyGossipsScreen extends BaseActivity {

    /**
     * Points at the live screen from onCreate until onDestroy, when it is reset to null, so
     * readers must handle null.
     */
    public static MyGossipsScreen instance;

    private static final int RC_VIEW_GOSSIPS = 1001;

    @Bind(R.id.txtCount)
    TextView txtCount;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    @Bind(R.id.gvGossips)
    GridView gvGossips;

    @Bind(R.id.emptyLayout)
    View emptyLayout;

    private MyGossipsAdapter adapter;

    /**
     * The same list object is handed to the adapter, so the grid reflects changes made here once
     * notifyDataSetChanged is called. Replacing the list instead of mutating it would detach it
     * from the adapter.
     */
    private List<GossipItem> gossips;

    /**
     * Size of gossips as text. It is set after loading and after each removal, and it is sent to
     * the detail screen.
     */
    private String count;

    /**
     * Read once, when the activity object is constructed, before onCreate runs.
     */
    private final String USER_ID = PreferenceUtils.getUserId();

    @OnClick(R.id.imgBack)
    public void onBack(View v) {
        finish();
    }

    /**
     * position indexes gossips directly, which holds only while the adapter and the list stay in
     * the same order. It is sent along so the result can name the row to remove.
     */
    @OnItemClick(R.id.gvGossips)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MyGossipDetail.class);
        GossipItem item = gossips.get(position);
        intent.putExtra("gossips", item);
        intent.putExtra("count", count);
        intent.putExtra("extra_position", position);
        startActivityForResult(intent, RC_VIEW_GOSSIPS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RC_VIEW_GOSSIPS:
                if (resultCode == RESULT_OK) {
                    // A missing extra yields -1 and changes nothing. For example, with three items
                    // and position 1 returned, the second item is removed and the label reads 2.
                    int position = data.getIntExtra("extra_position", -1);
                    if (position != -1) {
                        gossips.remove(position);
                        adapter.notifyDataSetChanged();
                        count = String.valueOf(gossips.size());
                        txtCount.setText(count);
                        // Removing the last item switches the screen to the empty layout.
                        if (gossips.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            gvGossips.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.my_gossips_screen);
        // The adapter is attached to an empty list so the grid is valid before the response
        // arrives.
        gossips = new ArrayList<>();
        adapter = new MyGossipsAdapter(gossips);
        gvGossips.setAdapter(adapter);
        loadMyGossips();
    }

    private void loadMyGossips() {
        String url = Api.MyGossips.URL + "?userId=" + USER_ID;
        // noCache forces a fresh request each time the screen is created.
        Ion.with(this)
                .load(url)
                .noCache()
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A failure, a missing body, a missing response or a false success flag
                        // leaves the list empty; only the progress bar is hidden.
                        if (e == null) {
                            if (result != null) {
                                JsonObject response = Api.getResponse(result);
                                if (response != null) {
                                    boolean success = response.getAsJsonPrimitive("success").getAsBoolean();
                                    if (success) {
                                        // This local gossips shadows the field, which is why the
                                        // field is reached as MyGossipsScreen.this.gossips below.
                                        JsonArray gossips = response.getAsJsonArray("myGossips");
                                        List<GossipItem> items = new ArrayList<>();
                                        for (JsonElement gossip : gossips) {
                                            JsonObject obj = gossip.getAsJsonObject();
                                            GossipItem item = new GossipItem(obj);
                                            items.add(item);
                                        }
                                        count = String.valueOf(items.size());
                                        // Items are added to the shared list only when there is at
                                        // least one. An empty reply shows the empty layout with a
                                        // count of 0.
                                        if (items.isEmpty()) {
                                            txtCount.setText(count);
                                            gvGossips.setVisibility(View.GONE);
                                            emptyLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            MyGossipsScreen.this.gossips.addAll(items);
                                            adapter.notifyDataSetChanged();
                                            txtCount.setText(count);
                                        }
                                    }
                                }
                            }
                        }
                        // Runs for every outcome, so the spinner never stays up after the request
                        // completes.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
