package com.quamedor.gossiphub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.quamedor.gossiphub.activity.HomeScreen;
import com.quamedor.gossiphub.activity.ViewGossipScreen;
import com.quamedor.gossiphub.element.GossipsPager;
import com.quamedor.gossiphub.fragment.EmptyFragment;
import com.quamedor.gossiphub.fragment.GossipFragment;
import com.quamedor.gossiphub.fragment.LoadingFragment;
import com.koushikdutta.ion.Ion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    private ApiServer.Gossip gossip(ApiServer.User taggedUser) {
        ApiServer.Gossip gossip = new ApiServer.Gossip();
        gossip.id = 5;
        gossip.ownerId = 2;
        gossip.content = "Ann is moving to Lyon";
        gossip.taggedNumbers.add(taggedUser.phone);
        gossip.created = System.currentTimeMillis();
        synchronized (server) {
            server.gossips.put(gossip.id, gossip);
        }
        return gossip;
    }

    private void push(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"New gossip\",\"gossipId\":\"5\"}"));
    }

    private static Fragment page(GossipsPager pager, int offset) {
        int item = pager.getCurrentItem() + offset;
        return item < pager.getAdapter().getCount() ? ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(item) : null;
    }

    @Test
    public void pushShowsBannerAndTapReloadsTheFeed() {
        ApiServer.User me = loggedIn("+33612345678");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        GossipsPager pager = home.findViewById(R.id.viewPager);
        await("the empty feed", () -> page(pager, 0) instanceof EmptyFragment);
        gossip(me);

        push("com.parse.push.intent.RECEIVE");
        View banner = home.findViewById(R.id.txtNotification);
        await("the banner", () -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        assertTrue(page(pager, 0) instanceof LoadingFragment);
        await("the gossip", () -> page(pager, 1) instanceof GossipFragment
                && ((GossipFragment) page(pager, 1)).getGossip().id == 5);
    }

    @Test
    public void openingPushShowsTheGossip() {
        String content = gossip(loggedIn("+33612345678")).content;
        push("com.parse.push.intent.OPEN");
        final Intent[] view = new Intent[1];
        await("the gossip screen", () -> (view[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ViewGossipScreen.class.getName(), view[0].getComponent().getClassName());
        assertEquals("5", view[0].getStringExtra(ViewGossipScreen.EXTRA_GOSSIP_ID));

        ViewGossipScreen screen = Robolectric.buildActivity(ViewGossipScreen.class, view[0]).setup().get();
        await("the content", () -> {
            TextView text = screen.findViewById(R.id.txtContent);
            return text != null && content.equals(text.getText().toString());
        });
    }

    @Test
    public void leavingOrTurningTheGossipScreenBeforeTheReplyKeepsTheGossip() {
        gossip(loggedIn("+33612345678"));
        Intent view = new Intent(app, ViewGossipScreen.class).putExtra(ViewGossipScreen.EXTRA_GOSSIP_ID, "5");
        ActivityController<ViewGossipScreen> left, turned;
        ViewGossipScreen beforeTurning;
        synchronized (server) { // the replies come after
            left = Robolectric.buildActivity(ViewGossipScreen.class, view).setup();
            turned = Robolectric.buildActivity(ViewGossipScreen.class, view).setup();
            beforeTurning = turned.get();
            left.pause().saveInstanceState(new Bundle()).stop();
            turned.recreate();
        }
        await("the replies", () -> Ion.getDefault(app).getPendingRequestCount(beforeTurning) == 0
                && left.get().findViewById(R.id.txtContent) != null && turned.get().findViewById(R.id.txtContent) != null);
        left.restart().resume();
        assertEquals("Ann is moving to Lyon", text(left.get(), R.id.txtContent));
    }
}
