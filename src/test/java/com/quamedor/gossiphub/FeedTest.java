package com.quamedor.gossiphub;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.quamedor.gossiphub.activity.HomeScreen;
import com.quamedor.gossiphub.activity.RatingScreen;
import com.quamedor.gossiphub.adapter.GossipsAdapter;
import com.quamedor.gossiphub.element.GossipsPager;
import com.quamedor.gossiphub.fragment.EmptyFragment;
import com.quamedor.gossiphub.fragment.GossipsCountFragment;
import com.quamedor.gossiphub.fragment.LoadingFragment;
import com.quamedor.gossiphub.fragment.NetworkErrorFragment;
import com.quamedor.gossiphub.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.ApiServer;
import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed: its pages in turn, the end of it, and what the user sees when there is nothing or no server. */
public class FeedTest extends AppTest {

    static final String ME = "+33612345678";

    @Test
    public void showsEachGossipInTurnThenTheEndAndTheRatingScreen() {
        loggedIn(ME);
        gossip(server, 5, 2);
        gossip(server, 6, 2);
        PreferenceUtils.saveInt("gossipLifeSeconds", 3);
        HomeScreen home = home();
        assertTrue(page(home) instanceof LoadingFragment);
        await("the count page", () -> page(home) instanceof GossipsCountFragment);
        assertEquals("2 new gossips", text(page(home), R.id.txtGossipsCount));
        swipeUp(home);
        for (int id : new int[] {5, 6}) {
            long shown = SystemClock.uptimeMillis();
            Fragment gossip = page(home);
            assertEquals("Rumour " + id, text(gossip, R.id.txtContent));
            assertEquals("3", text(gossip, R.id.txtCountDown));
            press(gossip.getView().findViewById(R.id.holdingLayout)); // a short press pauses and resumes the countdown
            idle(650);
            settle(home);
            await("the next page", () -> page(home) != gossip);
            assertTrue(SystemClock.uptimeMillis() - shown >= 3000);
        }
        assertTrue(page(home) instanceof EmptyFragment);
        await("both viewed", () -> server.gossips.get(5).viewedBy.contains(1) && server.gossips.get(6).viewedBy.contains(1));
        Intent rating = nextStartedForResult(home);
        assertEquals(RatingScreen.class.getName(), rating.getComponent().getClassName());
    }

    @Test
    public void emptyFeedShowsTheEmptyPageAndADeadServerTheErrorPage() {
        loggedIn(ME);
        HomeScreen home = home();
        await("the empty page", () -> page(home) instanceof EmptyFragment);
        server.stop();
        swipeUp(home); // onto the loading page after it: a reload
        await("the network error page", () -> page(home) instanceof NetworkErrorFragment);
    }

    @Test
    public void ratingComesAtTheFirstEndTheFifthUnlessRatedAndEveryFiftieth() throws Exception {
        loggedIn(ME);
        Method check = GossipsPager.class.getDeclaredMethod("checkForRating");
        check.setAccessible(true);
        GossipsPager pager = new GossipsPager(app);
        for (boolean rated : new boolean[] {false, true}) {
            PreferenceUtils.saveInt("times_reach_the_end", 0);
            PreferenceUtils.saveBoolean("rated", rated);
            List<Integer> ends = new ArrayList<>();
            for (int end = 1; end <= 100; end++) {
                if ((Boolean) check.invoke(pager)) {
                    ends.add(end);
                }
            }
            assertEquals(rated ? Arrays.asList(1, 50, 100) : Arrays.asList(1, 5, 50, 100), ends);
        }
    }

    @Test
    public void ratingScreenRatesOrLeavesItForLater() {
        ApiServer.User me = loggedIn(ME);
        RatingScreen later = Robolectric.buildActivity(RatingScreen.class).setup().get();
        click(later.findViewById(R.id.txtLater));
        assertTrue(later.isFinishing());
        assertFalse(Host.waitFor(() -> me.rated, 1000));
        RatingScreen rating = Robolectric.buildActivity(RatingScreen.class).setup().get();
        click(rating.findViewById(R.id.txtRate));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(rating).getNextStartedActivity().getDataString());
        await("rated", () -> PreferenceUtils.getBoolean("rated", false));
        assertTrue(me.rated);
    }

    @Test
    public void appIconPlaysTheSoundOnceAtATime() {
        loggedIn(ME);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sound),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View icon = home().findViewById(R.id.appIcon);
        click(icon);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        click(icon);
        assertEquals(1, players.size());
        await("the end of the sound", () -> players.get(0).getState() == ShadowMediaPlayer.State.END); // played out and released
        click(icon);
        assertEquals(2, players.size());
    }

    // ---- helpers shared with GossipActionsTest

    static void gossip(ApiServer server, int id, int ownerId, String... tagged) {
        ApiServer.Gossip gossip = new ApiServer.Gossip();
        gossip.id = id;
        gossip.ownerId = ownerId;
        gossip.content = "Rumour " + id;
        gossip.created = System.currentTimeMillis();
        gossip.taggedNumbers.add(ME);
        Collections.addAll(gossip.taggedNumbers, tagged);
        server.gossips.put(id, gossip);
        ApiServer.User owner = new ApiServer.User();
        owner.id = ownerId;
        owner.phone = "+3361111111" + ownerId;
        server.users.putIfAbsent(ownerId, owner);
    }

    static HomeScreen home() {
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    static Fragment page(HomeScreen home) {
        GossipsPager pager = (GossipsPager) home.findViewById(R.id.viewPager);
        return ((GossipsAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent nextStartedForResult(HomeScreen home) {
        await("an activity started for a result", () -> shadowOf(home).peekNextStartedActivityForResult() != null);
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** What each drawn frame does on a device (Robolectric draws none): the pager's scroll moves on to its end. */
    static void settle(HomeScreen home) {
        View pager = home.findViewById(R.id.viewPager);
        pager.computeScroll();
        pager.computeScroll();
    }

    static void press(View view) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A finger drags the vertical pager up over most of its height, as to see the next page. */
    static void swipeUp(HomeScreen home) {
        idle(700);
        settle(home);
        View pager = home.findViewById(R.id.viewPager);
        float x = pager.getWidth() / 2f;
        float h = pager.getHeight();
        long t = SystemClock.uptimeMillis();
        int[] steps = {90, 80, 60, 40, 20, 10};
        for (int i = 0; i < steps.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == steps.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + 20 * i, action, x, h * steps[i] / 100, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
