package com.quamedor.gossiphub;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.quamedor.gossiphub.activity.MyGossipDetail;
import com.quamedor.gossiphub.activity.MyGossipsScreen;
import com.quamedor.gossiphub.model.GossipItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class MyGossipsTest extends AppTest {

    private void mine(int id, String content) {
        ApiServer.Gossip gossip = new ApiServer.Gossip();
        gossip.id = id;
        gossip.ownerId = 1;
        gossip.content = content;
        gossip.created = System.currentTimeMillis();
        server.gossips.put(id, gossip);
    }

    /** Opens the gossip at that place in the grid, deletes it and hands the result back. */
    private void delete(MyGossipsScreen screen, int position, String content) {
        GridView grid = screen.findViewById(R.id.gvGossips);
        grid.performItemClick(null, position, position);
        Intent intent = nextStarted(screen);
        MyGossipDetail detail = buildActivity(MyGossipDetail.class, intent).setup().get();
        assertEquals(content, text(detail, R.id.txtContent));
        detail.findViewById(R.id.imgPio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the gossip deleted", detail::isFinishing);
        assertTrue(server.gossips.values().stream().anyMatch(g -> g.deleted && g.content.equals(content)));
        ShadowActivity result = shadowOf(detail);
        shadowOf(screen).receiveResult(intent, result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void listsOwnGossipsAndDeletesThemOneByOne() {
        loggedIn("+33600000001");
        mine(1, "First");
        mine(2, "Second");
        MyGossipsScreen screen = buildActivity(MyGossipsScreen.class).setup().get();
        GridView grid = screen.findViewById(R.id.gvGossips);
        await("my gossips", () -> text(screen, R.id.txtCount).equals("2"));
        assertEquals(2, grid.getAdapter().getCount());
        delete(screen, 1, "Second");
        assertEquals("1", text(screen, R.id.txtCount));
        assertEquals("First", ((GossipItem) grid.getAdapter().getItem(0)).content);
        delete(screen, 0, "First");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyLayout).getVisibility());
    }
}
