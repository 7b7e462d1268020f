package com.quamedor.gossiphub;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.widget.ListView;

import com.quamedor.gossiphub.activity.HomeScreen;
import com.quamedor.gossiphub.activity.PassItOnScreen;
import com.quamedor.gossiphub.adapter.GossipsAdapter;
import com.quamedor.gossiphub.base.BaseGossipFragment;
import com.quamedor.gossiphub.fragment.EmptyFragment;
import com.quamedor.gossiphub.fragment.GossipFragment;
import com.quamedor.gossiphub.fragment.GossipsCountFragment;
import com.quamedor.gossiphub.model.GossipItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.ContactsStandIn;
import stubserver.ApiServer;

import static com.quamedor.gossiphub.FeedTest.ME;
import static com.quamedor.gossiphub.FeedTest.gossip;
import static com.quamedor.gossiphub.FeedTest.home;
import static com.quamedor.gossiphub.FeedTest.nextStartedForResult;
import static com.quamedor.gossiphub.FeedTest.page;
import static com.quamedor.gossiphub.FeedTest.swipeUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user does to a gossip in the feed: report it, block its author, pass it on. */
public class GossipActionsTest extends AppTest {

    private HomeScreen firstGossip() {
        HomeScreen home = home();
        await("the count page", () -> page(home) instanceof GossipsCountFragment);
        swipeUp(home);
        return home;
    }

    private void report(HomeScreen home, int answer) {
        click(page(home).getView().findViewById(R.id.imgReport));
        click(ShadowDialog.getLatestDialog().findViewById(answer));
    }

    private static int shownId(HomeScreen home) {
        Fragment page = page(home);
        return page instanceof GossipFragment ? ((GossipFragment) page).getGossip().id : -1;
    }

    @Test
    public void reportThenReportAndBlockItsAuthor() {
        loggedIn(ME);
        gossip(server, 5, 2);
        gossip(server, 6, 3);
        gossip(server, 7, 3);
        HomeScreen home = firstGossip();
        report(home, R.id.txtYes);
        await("the report", () -> server.gossips.get(5).reportedBy.contains(1));
        await("the next page", () -> shownId(home) != 5);
        assertEquals(6, shownId(home));
        report(home, R.id.txtYesBlock);
        await("the block", () -> server.users.get(1).blocked.contains(3));
        await("the next page", () -> shownId(home) != 6);
        assertTrue(page(home) instanceof EmptyFragment); // not gossip 7
    }

    @Test
    public void reportGoesOutUnderTheAccountNowLoggedIn() {
        loggedIn("+33600000001");
        new GossipFragment(); // a gossip seen under an earlier account of this device
        ApiServer.User me = loggedIn(ME);
        gossip(server, 5, 3);
        report(firstGossip(), R.id.txtYes);
        await("the report", () -> server.gossips.get(5).reportedBy.contains(me.id));
    }

    @Test
    public void passItOnTagsThePickedContact() {
        loggedIn(ME);
        PassItOnScreen.clearFriendsList(); // a new process: the contacts aren't loaded yet
        ContactsStandIn.add("Zoe", "06 11 22 33 44", Phone.TYPE_MOBILE);
        gossip(server, 5, 2, "+33699999999");
        HomeScreen home = firstGossip();
        Fragment gossip = page(home);
        click(gossip.getView().findViewById(R.id.imgPio));
        Intent pick = nextStartedForResult(home);
        assertEquals(5, pick.getIntExtra(PassItOnScreen.EXTRA_GOSSIP_ID, -1));
        assertEquals(server.gossips.get(5).taggedNumbers, pick.getStringArrayListExtra(PassItOnScreen.EXTRA_PHONES));
        PassItOnScreen screen = Robolectric.buildActivity(PassItOnScreen.class, pick).setup().get();
        ListView friends = (ListView) screen.findViewById(R.id.lvFriends);
        await("the contacts", () -> friends.getCount() == 1);
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(pick, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Zoe", text(gossip, R.id.txtOther));
        await("the new tag", () -> server.gossips.get(5).taggedNumbers.contains("+33611223344"));
    }

    @Test
    public void blockingDropsOnlyThatGossipersGossipsAfterTheCurrentPage() {
        loggedIn(ME);
        List<BaseGossipFragment> pages = new ArrayList<>();
        for (int owner : new int[] {2, 2, 2, 3, 2, 3}) {
            GossipItem item = new GossipItem("Rumour");
            item.ownerId = owner;
            GossipFragment page = new GossipFragment();
            page.setGossip(item);
            pages.add(page);
        }
        pages.add(new EmptyFragment());
        GossipsAdapter adapter = new GossipsAdapter(null);
        adapter.add(0, pages);
        assertTrue(adapter.blockGossiper(1, 2));
        assertFalse(adapter.blockGossiper(1, 2));
        String left = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment page = adapter.getItem(i);
            left += page instanceof GossipFragment ? ((GossipFragment) page).getGossip().ownerId : "E";
        }
        assertEquals("2233E", left);
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(pages.get(2)));
    }
}
