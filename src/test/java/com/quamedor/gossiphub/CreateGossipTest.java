package com.quamedor.gossiphub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.desmond.squarecamera.CameraActivity;
import com.quamedor.gossiphub.activity.CreateScreen;
import com.quamedor.gossiphub.activity.HomeScreen;
import com.quamedor.gossiphub.activity.PassItOnScreen;
import com.quamedor.gossiphub.adapter.GossipsAdapter;
import com.quamedor.gossiphub.element.GossipsPager;
import com.quamedor.gossiphub.fragment.EmptyFragment;
import com.quamedor.gossiphub.fragment.GossipsCountFragment;
import com.quamedor.gossiphub.model.FriendItem;
import com.quamedor.gossiphub.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import standin.ContactsStandIn;
import stubserver.ApiServer;
import stubserver.Host;

import static android.provider.ContactsContract.CommonDataKinds.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class CreateGossipTest extends AppTest {

    private static final String ME = "+33600000001";

    @Before
    public void contacts() {
        PassItOnScreen.clearFriendsList();
        PassItOnScreen.clearSelected();
        loggedIn(ME);
        ContactsStandIn.add("Anne Martin", "06 12 34 56 78", TYPE_MOBILE);
        ContactsStandIn.add("Bob Durand", "06 98 76 54 32", TYPE_MOBILE);
        ContactsStandIn.add("jeanne Petit", "06 11 22 33 44", TYPE_HOME);
    }

    private static ListView friends(PassItOnScreen pick, int count) {
        ListView list = pick.findViewById(R.id.lvFriends);
        await("the contacts", () -> list.getAdapter().getCount() == count);
        return list;
    }

    /** Names listed after typing the key in the search box. */
    private static String search(PassItOnScreen pick, String key) {
        ((EditText) pick.findViewById(R.id.txtSearchBox)).setText(key);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = pick.findViewById(R.id.lvFriends);
        return IntStream.range(0, list.getCount()).mapToObj(i -> ((FriendItem) list.getItemAtPosition(i)).name)
                .collect(Collectors.joining(", "));
    }

    /** Opens tagging, picks every contact the key finds, confirms and hands the result back. */
    private static PassItOnScreen tag(CreateScreen create, String key) {
        click(create, R.id.txtTags);
        Intent intent = nextStarted(create);
        PassItOnScreen pick = buildActivity(PassItOnScreen.class, intent).setup().get();
        ListView list = friends(pick, 3);
        search(pick, key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        click(pick, R.id.layoutTick);
        ShadowActivity result = shadowOf(pick);
        shadowOf(create).receiveResult(intent, result.getResultCode(), result.getResultIntent());
        return pick;
    }

    /** Takes a photo, clicks the background choice so many times, tags and saves. */
    private static void save(CreateScreen create, int backgroundClicks) {
        click(create, R.id.imgCamera);
        Intent camera = nextStarted(create);
        ShadowActivity shot = shadowOf(buildActivity(CameraActivity.class, camera).create().get());
        shadowOf(create).receiveResult(camera, shot.getResultCode(), shot.getResultIntent());
        for (int i = 0; i < backgroundClicks; i++) {
            click(create, R.id.imgBg);
        }
        tag(create, "anne");
        click(create, R.id.layoutTick);
        await("the gossip saved", create::isFinishing);
    }

    private static Object page(GossipsPager pager) {
        return ((GossipsAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    @Test
    public void tagsFriendsFoundWithTheSearchBox() {
        CreateScreen create = buildActivity(CreateScreen.class).setup().get();
        Intent result = shadowOf(tag(create, "anne")).getResultIntent();
        assertEquals(Arrays.asList("+33612345678", "+33611223344"),
                result.getStringArrayListExtra(PassItOnScreen.RESULT_PHONES));
        assertEquals("Anne Martin, jeanne Petit", text(create, R.id.txtTags));
    }

    @Test
    public void createsGossipWithPhotoAndTagsThenFeedReloads() throws Exception {
        ActivityController<HomeScreen> screen = buildActivity(HomeScreen.class).setup();
        HomeScreen home = screen.get();
        GossipsPager pager = home.findViewById(R.id.viewPager);
        await("an empty feed", () -> page(pager) instanceof EmptyFragment);
        click(home, R.id.createLayout);
        Intent intent = nextStarted(home);
        screen.pause();
        CreateScreen create = buildActivity(CreateScreen.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.txtContent)).setText("Guess who");
        click(create, R.id.imgFont);
        save(create, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        ApiServer.Gossip gossip = server.gossips.get(1);
        assertEquals("Guess who FunRaiser [+33612345678, +33611223344] 1", gossip.content + " " + gossip.font
                + " " + gossip.taggedNumbers + " " + gossip.ownerId);
        assertArrayEquals(Files.readAllBytes(create.getFileStreamPath("gossip_black.jpg").toPath()),
                server.images.get(gossip.image));

        ApiServer.Gossip friends = new ApiServer.Gossip();
        friends.id = 2;
        friends.ownerId = 2;
        friends.taggedNumbers.add(ME);
        friends.created = System.currentTimeMillis();
        server.gossips.put(2, friends);
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        screen.resume();
        await("the feed reloaded", () -> page(pager) instanceof GossipsCountFragment);
    }

    @Test
    public void photoThenBlankThenDefaultBackground() {
        PreferenceUtils.saveString("defaultBackground", ApiServer.DEFAULT_BACKGROUND); // the start's config
        CreateScreen create = buildActivity(CreateScreen.class).setup().get();
        save(create, 2);
        assertEquals(ApiServer.DEFAULT_BACKGROUND, server.gossips.get(1).image);
        assertEquals(1, server.images.size());
    }

    @Test
    public void needsTextOrPhotoThenTagsBeforeSaving() {
        CreateScreen create = buildActivity(CreateScreen.class).setup().get();
        click(create, R.id.layoutTick);
        assertEquals("A gossip needs some text or a photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.txtContent)).setText("Guess who");
        click(create, R.id.layoutTick);
        assertEquals(PassItOnScreen.class.getName(), nextStarted(create).getComponent().getClassName());
        assertFalse(Host.waitFor(() -> !server.gossips.isEmpty(), 2000));
    }

    @Test
    public void countsDownFrom200AndRefusesLineBreaks() {
        CreateScreen create = buildActivity(CreateScreen.class).setup().get();
        EditText content = create.findViewById(R.id.txtContent);
        content.append("Hello");
        content.append("\n");
        assertEquals("Hello 195", content.getText() + " " + text(create, R.id.txtCount));
        content.append("x".repeat(300));
        assertEquals("200 0", content.length() + " " + text(create, R.id.txtCount));
    }

    @Test
    public void searchMatchesNameInAnyCaseOrNumberAndTakesTheMobileNumber() {
        long zoe = ContactsStandIn.add("Zoe", "01 44 55 66 77", TYPE_WORK);
        ContactsStandIn.addNumber(zoe, "07 00 00 00 01", TYPE_MOBILE);
        PassItOnScreen pick = buildActivity(PassItOnScreen.class).setup().get();
        friends(pick, 4);
        assertEquals("Anne Martin, jeanne Petit", search(pick, "ANNE"));
        assertEquals("Anne Martin, Bob Durand, jeanne Petit, Zoe", search(pick, "+33"));
        assertEquals("Zoe", search(pick, "700000001"));
    }
}
