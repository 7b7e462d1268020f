package com.quamedor.gossiphub;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.quamedor.gossiphub.activity.ConditionsScreen;
import com.quamedor.gossiphub.activity.HomeScreen;
import com.quamedor.gossiphub.activity.MyGossipsScreen;
import com.quamedor.gossiphub.activity.PassItOnScreen;
import com.quamedor.gossiphub.activity.SplashScreen;
import com.quamedor.gossiphub.service.SyncContactsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

import standin.ContactsStandIn;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void settingsEntriesUseTheServersConfig() {
        loggedIn("+33612345678");
        nextStarted(Robolectric.buildActivity(SplashScreen.class).setup().get()); // config saved
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        click(home, R.id.menuLayout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.settingsLayout).getVisibility());

        click(home, R.id.settingTerms);
        ConditionsScreen terms = Robolectric.buildActivity(ConditionsScreen.class, nextStarted(home)).setup().get();
        assertEquals("http://127.0.0.1:" + server.getListeningPort() + "/terms",
                shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        click(home, R.id.settingContactUs);
        assertEquals(Uri.fromParts("mailto", "contact@gossiphub.example", null), nextStarted(home).getData());
        click(home, R.id.settingSendFeedback);
        assertEquals(Uri.fromParts("mailto", "feedback@gossiphub.example", null), nextStarted(home).getData());
        click(home, 2131558596); // the number HomeScreen's @OnClick names
        Intent sms = nextStarted(home);
        assertEquals(Intent.ACTION_SENDTO + " smsto:", sms.getAction() + " " + sms.getDataString());
        assertEquals("Join me on GossipHub: see what people say!", sms.getStringExtra("sms_body"));
        click(home, R.id.settingMyGossips);
        assertEquals(MyGossipsScreen.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    private void sync(HomeScreen home) {
        click(home, R.id.settingSyncPhone);
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        assertEquals(1002, started.getIntExtra("type", 0));
        Robolectric.buildService(SyncContactsService.class, started).create().startCommand(0, 1);
    }

    /** Opens a tagging list, waits for it to show so many contacts and closes it. */
    private static void listed(int count) {
        ActivityController<PassItOnScreen> pick = Robolectric.buildActivity(PassItOnScreen.class).setup();
        ListView list = pick.get().findViewById(R.id.lvFriends);
        await(count + " contacts listed", () -> list.getCount() == count);
        pick.pause().stop().destroy();
    }

    @Test
    public void syncSendsTheContactsButTheOwnNumberAndRefreshesTheTaggingList() {
        ApiServer.User user = loggedIn("+33612345678");
        PassItOnScreen.clearFriendsList(); // a new process: the contacts aren't loaded yet
        ContactsStandIn.add("Ann", "+33698765432", Phone.TYPE_MOBILE);
        ContactsStandIn.add("Bob", "06 11 22 33 44", Phone.TYPE_HOME);
        ContactsStandIn.add("Me", "06 12 34 56 78", Phone.TYPE_MOBILE);
        listed(3);
        ContactsStandIn.add("Cy", "06 55 44 33 22", Phone.TYPE_MOBILE);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        View done = home.findViewById(R.id.imgSyncDone);
        sync(home);
        await("the sync done icon", () -> done.getVisibility() == View.VISIBLE);
        assertEquals(Set.of("+33698765432", "+33611223344", "+33655443322"), user.contacts);
        listed(4);

        server.stop();
        sync(home);
        await("the failed sync to hide the icon", () -> done.getVisibility() == View.GONE);
    }
}
