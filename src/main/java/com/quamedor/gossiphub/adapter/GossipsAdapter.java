/*
 * Supplies a view pager with fragments held in one list, where every page after the current one
 * can be dropped and replaced. add(int, varargs) calls clear, which flags each held fragment as
 * removed and trims the list after the current index. It then appends the new pages and notifies
 * the pager, and getItemPosition reads each fragment's flag so flagged pages are rebuilt or
 * discarded. blockGossiper prunes pages after the current one whose gossip has a given owner.
 */
package com.quamedor.gossiphub.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.Log;

import com.quamedor.gossiphub.base.BaseGossipFragment;
import com.quamedor.gossiphub.fragment.GossipFragment;
import com.quamedor.gossiphub.model.GossipItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GossipsAdapter extends FragmentStatePagerAdapter {

    private List<BaseGossipFragment> fragments = new ArrayList<>();

    public GossipsAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Flags every fragment, including the ones kept, so getItemPosition reports POSITION_NONE for
     * all of them, then removes entries after index current. For example, size 5 with current 1
     * leaves indices 0 and 1, and a current of -1 empties the list.
     */
    public void clear(int current) {
        for(BaseGossipFragment fragment : fragments) {
            fragment.remove();
        }
        while(fragments.size() - 1 > current) {
            fragments.remove(current + 1);
        }
    }

    public void add(int current, BaseGossipFragment... fragments) {
        clear(current);
        // notifyDataSetChanged runs only when at least one fragment was passed.
        boolean added = Collections.addAll(this.fragments, fragments);
        if(added) notifyDataSetChanged();
    }

    public void add(int current, List<BaseGossipFragment> fragments) {
        // Appends without calling clear, so the existing pages and their flags stay as they are.
        boolean added = this.fragments.addAll(fragments);
        if(added) notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        BaseGossipFragment fragment = fragments.get(position);
        // Records the page index on the fragment each time the pager asks for it.
        fragment.position = position;
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Objects that are not a BaseGossipFragment keep their place; fragments report
        // POSITION_NONE once remove has been called on them.
        int status = PagerAdapter.POSITION_UNCHANGED;
        if(object instanceof BaseGossipFragment) {
            status = ((BaseGossipFragment) object).getStatus();
            Log.e("Status", String.valueOf(status == PagerAdapter.POSITION_UNCHANGED));
        }
        return status;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public boolean blockGossiper(int currentItem, int gossipOwner) {
        boolean change = false;
        // i advances only when nothing was removed, because removing shifts the next fragment into
        // slot i; pages up to currentItem are never examined.
        for(int i = currentItem + 1; i < fragments.size();) {
            BaseGossipFragment fragment = fragments.get(i);
            if(fragment instanceof GossipFragment) {
                GossipFragment gossipFragment = (GossipFragment) fragment;
                GossipItem gossip = gossipFragment.getGossip();
                if (gossip.ownerId == gossipOwner) {
                    change = true;
                    gossipFragment.remove();
                    fragments.remove(i);
                    continue;
                }
            }
            i++;
        }
        return change;
    }

}
