package com.quamedor.gossiphub;

import android.app.Application;

import com.parse.Parse;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.PreferenceUtils;

public class GossipHubApp extends Application {

    public static final String PARSE_APPLICATION_ID = "gossiphub";
    public static final String PARSE_SERVER = System.getProperty("gossiphub.parse", Api.HOST + "parse/");

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtils.init(this);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(PARSE_APPLICATION_ID)
                .server(PARSE_SERVER)
                .build());
    }
}
