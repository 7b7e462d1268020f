/*
 * A vertical pager that builds the gossip feed by inserting fragments at the current page through
 * a GossipsAdapter and then scrolling one page on. Its page-change listener reacts to the selected
 * fragment. A loading page in the unchanged status broadcasts a load request. A gossip page starts
 * its countdown, reports a view to the server and hides the header. The empty page reached after a
 * viewed batch may open the rating screen. The goto methods log and do nothing until setAdapter
 * has received a GossipsAdapter.
 */
package com.quamedor.gossiphub.element;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.Log;

import com.quamedor.gossiphub.activity.HomeScreen;
import com.quamedor.gossiphub.activity.RatingScreen;
import com.quamedor.gossiphub.adapter.GossipsAdapter;
import com.quamedor.gossiphub.base.BaseGossipFragment;
import com.quamedor.gossiphub.fragment.EmptyFragment;
import com.quamedor.gossiphub.fragment.GossipFragment;
import com.quamedor.gossiphub.fragment.GossipsCountFragment;
import com.quamedor.gossiphub.fragment.LoadingFragment;
import com.quamedor.gossiphub.fragment.NetworkErrorFragment;
import com.quamedor.gossiphub.model.GossipItem;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.PreferenceUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.List;

public class GossipsPager extends VerticalViewPager {
	/**
	 * Set only when setAdapter receives a GossipsAdapter; every goto method returns early while it
	 * is null.
	 */
	private GossipsAdapter adapter;
	/**
	 * True from gotoViewGossips until that batch's empty page is selected or another goto method
	 * runs, so only the end of a viewed batch counts toward the rating prompt.
	 */
	private boolean isViewing = false;

	public interface GotoNext {
		void gotoNext(int position);
	}

	public GossipsPager(Context context) {
		super(context);
		// The listener is skipped in the layout editor preview, where isInEditMode returns true.
		if (!isInEditMode())
			setOnPageChangeListener();
	}

	public GossipsPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode())
			setOnPageChangeListener();
	}

	private void setOnPageChangeListener() {
		setOnPageChangeListener(new OneDirectionPager.SimpleOnPageChangeListener() {

			public void onPageSelected(int position) {
				Fragment item = adapter.getItem(position);
				// The header is shown for every page by default; only a gossip page hides it again
				// below.
				hideHeader(false);
				if (item instanceof LoadingFragment) {
					LoadingFragment loadingFragment = (LoadingFragment) item;

					// retry if error
					if (loadingFragment.getStatus() == PagerAdapter.POSITION_UNCHANGED) {
						Context context = getContext();
						LocalBroadcastManager bManager = LocalBroadcastManager
								.getInstance(context);
						Intent intent = new Intent("gossiphub.load.gossips");
						bManager.sendBroadcast(intent);
					}
				} else if (item instanceof GossipFragment) {
					GossipFragment gossipFragment = (GossipFragment) item;
					// begin countdown
					gossipFragment.beginCountDown();
					// current gossipId and update from server
					int gossipId = gossipFragment.getGossip().id;
					updateGossipStatus(gossipId, Api.UpdateStatus.ACTION.VIEW);
					hideHeader(true);
				} else if (item instanceof EmptyFragment && isViewing) {
					// Cleared before the check so that reselecting this empty page does not count
					// again until another batch is shown.
					isViewing = false;

					// is time to go to rating screen
					if (checkForRating()) {
						// The rating screen opens one second after the empty page is selected, and
						// only if checkForRating allows it.
						GossipsPager.this.postDelayed(new Runnable() {

							@Override
							public void run() {
								gotoRating();
							}
						}, 1000);
					}
				}
			}
		});
	}

	private boolean checkForRating() {
		boolean execute = false;

		int timesReachTheEnd = PreferenceUtils.getInt(
				"times_reach_the_end", 0);
		// The counter is raised and saved on every call, whether or not the prompt follows.
		timesReachTheEnd++;
		PreferenceUtils.saveInt("times_reach_the_end", timesReachTheEnd);

		boolean rated = PreferenceUtils.getBoolean("rated", false);

		// With an unrated user the prompt fires at counts 1, 5, 50, 100 and so on; once "rated" is
		// true it fires at 1, 50, 100 and so on.
		if (timesReachTheEnd == 1
				|| (!rated && timesReachTheEnd == 5)
				|| (timesReachTheEnd % 50 == 0)) {
			execute = true;
		}

		Log.e("Check rating", timesReachTheEnd + " " + rated + " " + execute);

		return execute;
	}

	private void hideHeader(boolean hide) {
		Context context = getContext();
		if (context instanceof HomeScreen) {
			((HomeScreen) context).hideHeader(hide);
		}
	}

	/**
	 * Go to rating screen
	 */
	private void gotoRating() {
		Context context = getContext();
		if (context instanceof HomeScreen) {
			Intent intent = new Intent(context, RatingScreen.class);
			HomeScreen activity = (HomeScreen) context;
			// HomeScreen is told before the rating screen starts, and the result returns under
			// RC_RATING.
			activity.setGotoActivity();
			activity.startActivityForResult(intent,
					HomeScreen.RC_RATING);
		}
	}

	/**
	 * Send event viewed or starred of gossip
	 *
	 * @param gossipId
	 *            id of the gossip
	 */
	private void updateGossipStatus(int gossipId,
			Api.UpdateStatus.ACTION action) {
		Context context = getContext();
		Builders.Any.B ionB = Ion.with(context)
				.load(Api.UpdateStatus.URL);
		// Every call sends a fresh request rather than a cached reply, since each view is a
		// separate event.
		ionB.noCache();

		String userId = PreferenceUtils.getUserId();
		ionB.setBodyParameter("userId", userId);
		ionB.setBodyParameter("gossipId",
				String.valueOf(gossipId));
		ionB.setBodyParameter("action", action.action);

		ionB.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject json) {
				if (e == null && json != null) {
					final JsonObject response = Api.getResponse(json);

					// A reply that Api.getResponse rejects is only logged; a network error or
					// missing JSON adds an error page below.
					if (response != null) {
						Log.e("Update status", "Success " + gossipId + " "
								+ action.action);
					} else {
						Log.e("Update status", "Failure meta");
					}
				} else {
					Log.e("Update status", "Failure error");

					int current = getCurrentItem();

					// show network error
					NetworkErrorFragment networkFragment = new NetworkErrorFragment();
					// Unlike the goto methods, no gotoNext follows, so the error page is inserted
					// without moving the pager.
					adapter.add(current, networkFragment);
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof GossipsAdapter) {
			this.adapter = (GossipsAdapter) adapter;
		}
	}

	// go to next page
	public void gotoNext() {
		int current = getCurrentItem();
		setCurrentItem(current + 1, true);
	}

	public void gotoEmpty() {
		if (adapter == null) {
			Log.e("GossipsPager", "Adapter not match type");
			return;
		}
		isViewing = false;

		// add empty and loading screen
		BaseGossipFragment[] emptyAndLoadingFragments = new BaseGossipFragment[] {
				new EmptyFragment(), new LoadingFragment() };

		int current = getCurrentItem();
		// The empty page comes first; scrolling on reaches the loading page, which can trigger the
		// load broadcast.
		adapter.add(current, emptyAndLoadingFragments);
		gotoNext();
	}

	// Go to gossip viewing screen
	public void gotoViewGossips(List<GossipItem> gossips) {
		if (adapter == null) {
			Log.e("GossipsPager", "Adapter not match type");
			return;
		}
		isViewing = true;

		// init gossips count fragment
		int count = gossips.size();
		GossipsCountFragment countFragment = new GossipsCountFragment();
		countFragment.setCount(count);

		// put all gossip items in gossips to fragments
		List<BaseGossipFragment> fragments = new ArrayList<BaseGossipFragment>();
		// Page order for three gossips: count, three gossip pages, empty, loading, six in all. An
		// empty list gives count, empty and loading.
		fragments.add(countFragment);

		for (GossipItem gossipItem : gossips) {
			GossipFragment gossipFragment = new GossipFragment();
			gossipFragment.setGossip(gossipItem);
			fragments.add(gossipFragment);
		}
		fragments.add(new EmptyFragment());
		fragments.add(new LoadingFragment());

		int current = getCurrentItem();
		adapter.add(current, fragments);
		gotoNext();
	}

	// go to network error screen
	public void gotoNetworkError() {
		if (adapter == null) {
			Log.e("GossipsPager", "Adapter not match type");
			return;
		}
		isViewing = false;

		int current = getCurrentItem();
		NetworkErrorFragment networkErrorFragment = new NetworkErrorFragment();
		adapter.add(current, networkErrorFragment);
		gotoNext();
	}

	public void gotoLoading() {
		if (adapter == null) {
			Log.e("GossipsPager", "Adapter not match type");
			return;
		}
		isViewing = false;

		int current = getCurrentItem();
		LoadingFragment loadingFragment = new LoadingFragment();
		adapter.add(current, loadingFragment);
		gotoNext();
	}
}
