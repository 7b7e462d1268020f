/*
 * Pager fragment that carries its page index and a removal flag. remove switches the status that
 * GossipsAdapter.getItemPosition returns from POSITION_UNCHANGED to POSITION_NONE, and nothing
 * here sets it back.
 */
package com.quamedor.gossiphub.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

public class BaseGossipFragment extends Fragment {

    private int status = PagerAdapter.POSITION_UNCHANGED;
    public int position;

    public int getStatus() {
        return status;
    }

    public void remove() {
        status = PagerAdapter.POSITION_NONE;
    }
}
