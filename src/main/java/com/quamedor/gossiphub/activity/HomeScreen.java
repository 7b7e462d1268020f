/*
 * Runs the home screen: a pager of gossips fetched from the server, a settings panel, a
 * contact-sync trigger, and trial/purchase handling through Play in-app billing. onCreate works
 * out the remaining trial days and binds the billing service unless already purchased, puts the
 * pager in its loading state, schedules a load one second later, and starts a contact sync. A load
 * ends in one of the pager's gotoViewGossips, gotoEmpty or gotoNetworkError calls, and broadcasts
 * and child-activity results re-enter the same gotoLoading-then-loadDelay path. The isGotoActivity
 * flag is set before launching other screens, email or SMS, so onResume leaves the pager alone on
 * return; settingsOpened keeps the current gossip's countdown paused while the panel is open.
 */
package com.quamedor.gossiphub.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.vending.billing.IInAppBillingService;
import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.adapter.GossipsAdapter;
import com.quamedor.gossiphub.base.BaseActivity;
import com.quamedor.gossiphub.element.GossipsPager;
import com.quamedor.gossiphub.fragment.GossipFragment;
import com.quamedor.gossiphub.fragment.LoadingFragment;
import com.quamedor.gossiphub.fragment.NetworkErrorFragment;
import com.quamedor.gossiphub.model.GossipItem;
import com.quamedor.gossiphub.service.SyncContactsService;
import com.quamedor.gossiphub.util.Api;
import com.quamedor.gossiphub.util.PreferenceUtils;
import com.quamedor.gossiphub.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GossipsPager.GotoNext so pages can ask the activity to advance the pager.
 */
public class HomeScreen extends BaseActivity implements GossipsPager.GotoNext {
	private static final String TAG = "HomeScreen";
	public static final String ACTION_LOAD_GOSSIPS = "gossiphub.load.gossips";
	public static final String ACTION_SYNC_CHANGES = "gossips.sync.changes";
	/**
	 * Extra key holding the boolean sync result that the receiver reads from ACTION_SYNC_CHANGES
	 * intents.
	 */
	public static final String ACTION_SYNC_RESULT_OK = "gossips.sync.result";
	@Bind(R.id.viewPager) GossipsPager gossipsPager;
	@Bind(R.id.imgSyncDone) ImageView imgSyncDone;
	@Bind(R.id.createLayout) View createLayout;
	@Bind(R.id.menuLayout) View menuLayout;
	@Bind(R.id.layoutHeader) View layoutHeader;
	@Bind(R.id.settingsLayout) View settingsLayout;
	@Bind(R.id.imgRect) ImageView imgRect;
	@Bind(R.id.imgMenu) ImageView imgMenu;
	@Bind(R.id.settingDaysLeft) TextView settingDaysLeft;
	@Bind(R.id.settingPrice) TextView settingPrice;
	@Bind(R.id.settingPurchase) TextView settingPurchase;
	@Bind(R.id.wlcEndTrials) View wlcEndTrials;
	@Bind(R.id.wlcPrice) TextView wlcPrice;
	@Bind(R.id.txtDaysCount) TextView txtDaysCount;
	@Bind(R.id.txtDaysText) TextView txtDaysText;
	@Bind(R.id.welcomeLayout) View welcomeLayout;
	private GossipsAdapter adapter;
	private boolean isPlaying = false;
	private boolean isGotoActivity = false;
	private boolean settingsOpened = false;
	private IntentFilter networkChangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	private IntentFilter loadGossipsFilter = new IntentFilter(ACTION_LOAD_GOSSIPS);
	private IntentFilter syncDataFilter = new IntentFilter(ACTION_SYNC_CHANGES);
	/**
	 * Shared by all three filters: the connectivity filter is registered with the context, and the
	 * other two with LocalBroadcastManager, in onResume, and both are unregistered in onPause.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			Log.e("Receiver", "" + action);
			switch (action) {
				case ConnectivityManager.CONNECTIVITY_ACTION:
					// Only when the current page is the network error page and settings are closed
					// does a connectivity change move the pager back to loading; other pages are
					// left untouched.
					int current = gossipsPager.getCurrentItem();
					Fragment fragment = adapter.getItem(current);
					if (fragment instanceof NetworkErrorFragment) {
						if (!settingsOpened) {
							gossipsPager.gotoLoading();
						}
					}
					break;
				case ACTION_LOAD_GOSSIPS:
					loadDelay();
					break;
				case ACTION_SYNC_CHANGES:
					// Waits one second, then stops the spin animation started in onSync and swaps
					// the icon back; a missing extra reads as false and hides the icon.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							boolean success = intent.getBooleanExtra(ACTION_SYNC_RESULT_OK, false);
							imgSyncDone.setImageResource(R.drawable.sync_success);
							imgSyncDone.clearAnimation();
							imgSyncDone.setVisibility(success ? View.VISIBLE : View.GONE);
						}
					}, 1000);
					break;
			}
		}
	};
	/**
	 * Sentinel from getDaysLeft for purchased users, kept negative so it cannot clash with 0
	 * (trial over) or a positive day count.
	 */
	private static final int INT_PURCHASED = -2;
	private static final int RC_VIEW_MY_GOSSIPS = 1000;
	private static final int RC_CREATE_GOSSIP = 1001;
	private static final int RC_PURCHASE = 1002;
	public static final int RC_RATING = 1003;
	/**
	 * Both values are captured once when the activity is constructed and reused in every gossip
	 * request.
	 */
	private final String USER_ID = PreferenceUtils.getUserId();
	private final String language = Locale.getDefault().getLanguage();
	private IInAppBillingService iapService;
	private ServiceConnection iapConnection;
	/**
	 * Last result of getDaysLeft; hideWelcomeView and GetIapDetail both read it to decide what the
	 * welcome layout shows.
	 */
	private long days;

	/**
	 * isPlaying allows one playback at a time; the completion listener clears it and releases the
	 * player so the next tap creates a fresh one.
	 */
	@OnClick(R.id.scrLeadImage) public void playMusic() {
		if (!isPlaying) {
			isPlaying = true;
			MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.sound);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override public void onCompletion(MediaPlayer mp) {
					isPlaying = false;
					mp.release();
				}
			});
			mediaPlayer.start();
		}
	}

	/**
	 * The spinner runs only while settings are open, but the service is always started, which is
	 * how onCreate triggers a sync at launch; the outcome comes back as ACTION_SYNC_CHANGES.
	 */
	@OnClick(R.id.imgSyncDone) public void onSync() {
		if (settingsOpened) {
			imgSyncDone.setImageResource(R.drawable.sync_phone_icon);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.infinity_rotate);
			imgSyncDone.startAnimation(animation);
		}
		Intent intent = new Intent(this, SyncContactsService.class);
		intent.putExtra("type", 1002);
		startService(intent);
	}

	/**
	 * Dismisses the welcome layout only while trial days remain, so at 0 it stays up. bindDaysLeft
	 * calls this with a null view.
	 */
	@OnClick(R.id.welcomeLayout) public void hideWelcomeView(View view) {
		if (days > 0) {
			welcomeLayout.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.settingViewConditions) public void showConditions(View view) {
		Intent intent = new Intent(this, ConditionsScreen.class);
		gotoActivity(intent);
	}

	/**
	 * Lets other code that launches an activity stop the next onResume from resetting the pager.
	 */
	public void setGotoActivity() {
		isGotoActivity = true;
	}

	/**
	 * Both overloads raise the flag before launching so onResume knows the return is from a screen
	 * opened here.
	 */
	private void gotoActivity(final Intent intent) {
		isGotoActivity = true;
		startActivity(intent);
	}

	private void gotoActivity(final Intent intent, int rc) {
		isGotoActivity = true;
		startActivityForResult(intent, rc);
	}

	/**
	 * Each button maps to its own preference key holding the address; the empty default is passed
	 * on when none is stored.
	 */
	@OnClick({R.id.settingContactUs, R.id.settingSendFeedback}) public void sendEmail(View view) {
		String emailKey = null;
		switch (view.getId()) {
			case R.id.settingContactUs:
				emailKey = "emailContact";
				break;
			case R.id.settingSendFeedback:
				emailKey = "emailFeedback";
				break;
		}
		isGotoActivity = true;
		String contactEmail = PreferenceUtils.getString(emailKey, "");
		Utils.sendEmail(this, null, null, contactEmail);
	}

	/**
	 * The flag is flipped only at the end, so both branches see the old state; opening pauses the
	 * countdown before showing the panel, closing resumes it.
	 */
	@OnClick(R.id.imgMenu) public void onOpenSettings() {
		if (settingsOpened) {
			settingsLayout.setVisibility(View.GONE);
			imgRect.setVisibility(View.GONE);
			imgMenu.setImageResource(R.drawable.menu_icon);
			resumeCountDown();
		} else {
			pauseCountDown();
			settingsLayout.setVisibility(View.VISIBLE);
			imgRect.setVisibility(View.VISIBLE);
			imgMenu.setImageResource(R.drawable.close_settings);
		}
		settingsOpened = !settingsOpened;
	}

	@OnClick(R.id.createLayout) public void onCreateGossip(View view) {
		Intent intent = new Intent(this, CreateScreen.class);
		gotoActivity(intent, RC_CREATE_GOSSIP);
	}

	@OnClick(R.id.settingViewGossips) public void showMyGossips(View view) {
		Intent intent = new Intent(this, MyGossipsScreen.class);
		gotoActivity(intent, RC_VIEW_MY_GOSSIPS);
	}

	/**
	 * Acts only when the current page is a GossipFragment; loading, empty or error pages are
	 * ignored.
	 */
	private void pauseCountDown() {
		int current = gossipsPager.getCurrentItem();
		Log.e("Count down", "Pause " + current);
		Fragment fragment = adapter.getItem(current);
		if (fragment instanceof GossipFragment) {
			((GossipFragment) fragment).pause();
		}
	}

	private void resumeCountDown() {
		int current = gossipsPager.getCurrentItem();
		Log.e("Count down", "Resume " + current);
		Fragment fragment = adapter.getItem(current);
		if (fragment instanceof GossipFragment) {
			((GossipFragment) fragment).resume();
		}
	}

	/**
	 * When blocking, the adapter removes the gossiper's items and the pager refreshes only if it
	 * reports the current gossips were affected; the index captured first is then passed to
	 * gotoNext, which advances only if the pager is still on that page.
	 */
	public void onReport(int gossiperId, boolean block) {
		int current = gossipsPager.getCurrentItem();
		if (block) {
			boolean hideCurrentGossips = adapter.blockGossiper(current, gossiperId);
			if (hideCurrentGossips) {
				adapter.notifyDataSetChanged();
			}
		}
		gotoNext(current);
	}

	/**
	 * Every reload goes gotoLoading then this, so the loading page shows for at least one second
	 * before the request starts.
	 */
	private void loadDelay() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadGossips();
			}
		}, 1000);
	}

	/**
	 * Sends the SMS template stored in preferences; the flag keeps the pager as it was on return.
	 */
	@OnClick(2131558596) public void shareViaSms() {
		isGotoActivity = true;
		String smsTemplate = PreferenceUtils.getString("smsTemplate", "");
		Utils.sendSms(this, smsTemplate);
	}

	/**
	 * INVISIBLE rather than GONE keeps the header's space, so the layout does not shift when it is
	 * hidden.
	 */
	public void hideHeader(boolean hide) {
		int visibility = hide ? View.INVISIBLE : View.VISIBLE;
		menuLayout.setVisibility(visibility);
		createLayout.setVisibility(visibility);
	}

	/**
	 * Uncached GET with the user id and device language. A transport error or null body shows the
	 * network error page after one second; a null Api.getResponse shows it at once; success false
	 * or an empty list shows the empty page; otherwise each array element becomes a GossipItem.
	 */
	private void loadGossips() {
		Log.e(TAG, "Load gossips start");
		String url = Api.ListGossips.URL + "?userId=" + USER_ID + "&device_language=" + language;
		Log.e(TAG, "url " + url);
		final Builders.Any.B request = Ion.with(this).load(url).noCache();
		request.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override public void onCompleted(Exception e, JsonObject result) {
				Log.e(TAG, "Load gossips finish");
				if (e == null && result != null) {
					JsonObject data = Api.getResponse(result);
					if (data != null) {
						boolean success = data.getAsJsonPrimitive("success").getAsBoolean();
						if (success) {
							JsonArray gossips = data.getAsJsonArray("gossips");
							List<GossipItem> list = new ArrayList<>();
							for (JsonElement gossip : gossips) {
								JsonObject json = gossip.getAsJsonObject();
								GossipItem item = new GossipItem(json);
								list.add(item);
							}
							if (list.isEmpty()) {
								gossipsPager.gotoEmpty();
							} else {
								gossipsPager.gotoViewGossips(list);
							}
						} else {
							Log.e(TAG, "Gossips empty");
							gossipsPager.gotoEmpty();
						}
					} else {
						Log.e(TAG, "Failure meta");
						gossipsPager.gotoNetworkError();
					}
				} else {
					Log.e(TAG, "Failure");
					// Posts to the main looper because the update touches views.
					new Handler(getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							gossipsPager.gotoNetworkError();
						}
					}, 1000);
				}
			}
		});
	}

	/**
	 * registerTime is stored in seconds, hence the multiply by 1000, and the trial length defaults
	 * to 100 days. Partial days round up: 2.5 days of millis gives 2 plus 1 = 3, while exactly 2
	 * days gives 2. A past expiry gives 0; a missing registerTime (-1) puts expiry about 100 days
	 * after the epoch, so it also gives 0.
	 */
	private long getDaysLeft() {
		long daysLeft;
		boolean purchased = PreferenceUtils.getBoolean("purchased", false);
		if (purchased) {
			daysLeft = INT_PURCHASED;
		} else {
			long registerTime = PreferenceUtils.getInt("registerTime", -1);
			long dayMillis = 24 * 60 * 60 * 1000;
			long currentTime = new Date().getTime();
			int days = PreferenceUtils.getInt("gossipLifeDays", 100);
			long expiredTime = registerTime * 1000 + days * dayMillis;
			long millis = expiredTime - currentTime;
			daysLeft = 0;
			if (millis >= 0) {
				boolean isHalfDay = millis % dayMillis > 0;
				daysLeft = (millis / dayMillis) + (isHalfDay ? 1 : 0);
			}
		}
		return daysLeft;
	}

	/**
	 * Purchased users skip billing and see the unlimited view; everyone else gets the day counts
	 * now and the price once the billing service connects.
	 */
	private void showWelcomeLayout() {
		days = getDaysLeft();
		if (days != INT_PURCHASED) {
			bindIAPService();
			bindDaysLeft();
		} else {
			welcomeLayout.setVisibility(View.GONE);
			setViewPurchased();
		}
	}

	/**
	 * Order matters: views are used by showWelcomeLayout, and initViewPager must create the
	 * adapter before onResume calls adapter.getItem.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		showWelcomeLayout();
		initViewPager();
		onSync();
	}

	/**
	 * Replaces the day count with the no-limit text and hides both price and purchase entries.
	 */
	private void setViewPurchased() {
		settingDaysLeft.setText(R.string.no_limit_time);
		settingPrice.setVisibility(View.GONE);
		settingPurchase.setVisibility(View.GONE);
		if (welcomeLayout.isShown()) {
			welcomeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The plural suffix is empty below 2, so 1 gives "day" and 3 gives "days". With days left, the
	 * welcome layout hides itself after two seconds; at 0 it stays so GetIapDetail can add the
	 * end-of-trial offer.
	 */
	private void bindDaysLeft() {
		txtDaysCount.setText(String.valueOf(days));
		txtDaysText.setText(getString(R.string.days_left, (days < 2 ? "" : "s")));
		settingDaysLeft.setText(getString(R.string.setting_days_left, days, (days < 2 ? "" : "s")));
		if (days > 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					hideWelcomeView(null);
				}
			}, 2000);
		}
	}

	/**
	 * Closes settings through the toggle so the countdown resumes, then returns the pager to
	 * loading.
	 */
	@Override protected void onNotificationTap() {
		hideNotification();
		if (settingsOpened) {
			onOpenSettings();
		}
		gossipsPager.gotoLoading();
	}

	/**
	 * Asks billing API version 3 for a buy intent for the product id stored in preferences; only
	 * response code 0 launches the Play flow, whose result arrives as RC_PURCHASE. Other codes and
	 * exceptions end the attempt silently.
	 */
	@OnClick({R.id.settingPurchase, R.id.purchaseBtn}) public void onPurchasing() {
		String inAppItem = PreferenceUtils.getString("inAppItem", "android.test.purchased");
		try {
			String packageName = getPackageName();
			Bundle buyIntentBundle = iapService.getBuyIntent(3, packageName, inAppItem, "inapp", "inapp_purchase_gossiphub");
			int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
			if (responseCode == 0) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				isGotoActivity = true;
				IntentSender intentSender = pendingIntent.getIntentSender();
				startIntentSenderForResult(intentSender, RC_PURCHASE, new Intent(), 0, 0, 0);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On connect, stores the billing interface and fetches the price in the background; on
	 * disconnect, the reference is cleared.
	 */
	private void bindIAPService() {
		iapConnection = new ServiceConnection() {
			@Override public void onServiceDisconnected(ComponentName name) {
				iapService = null;
			}

			@Override public void onServiceConnected(ComponentName name, IBinder service) {
				iapService = IInAppBillingService.Stub.asInterface(service);
				new GetIapDetail().execute();
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, iapConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Unbinds only while a billing interface is held.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (iapService != null) unbindService(iapConnection);
	}

	/**
	 * RESULT_FIRST_USER from any child screen means the gossips should reload; from My Gossips it
	 * also closes settings first. Unmatched request codes go to the superclass.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
			case RC_VIEW_MY_GOSSIPS:
				if (resultCode == RESULT_FIRST_USER) {
					if (settingsOpened) {
						onOpenSettings();
					}
					gossipsPager.gotoLoading();
					loadDelay();
				}
				break;
			case RC_CREATE_GOSSIP:
				switch (resultCode) {
					case RESULT_OK:
						gossipsPager.gotoLoading();
						loadDelay();
						break;
					case RESULT_FIRST_USER:
						gossipsPager.gotoLoading();
						loadDelay();
						break;
				}
				break;
			case RC_PURCHASE:
				switch (resultCode) {
					case RESULT_OK:
						// The local flag is saved before the server confirms; the purchased view
						// and purchase_saved flag are set only when the confirmation POST reports
						// success.
						PreferenceUtils.saveBoolean("purchased", true);
						Builders.Any.B request = Ion.with(this).load(Api.ConfirmActivity.URL).noCache();
						request.setBodyParameter("userId", USER_ID);
						request.setBodyParameter("action", Api.ConfirmActivity.ACTION.PURCHASE.action);
						request.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
							@Override public void onCompleted(Exception e, JsonObject result) {
								Log.e("Purchase", "" + result);
								if (e == null && result != null) {
									JsonObject json = Api.getResponse(result);
									if (json != null) {
										boolean success = json.getAsJsonPrimitive("success").getAsBoolean();
										if (success) {
											PreferenceUtils.saveBoolean("purchase_saved", true);
											setViewPurchased();
										}
									}
								}
							}
						});
						break;
					case RESULT_FIRST_USER:
						gossipsPager.gotoLoading();
						loadDelay();
						break;
				}
				break;
			case RC_RATING:
				if (resultCode == RESULT_FIRST_USER) {
					gossipsPager.gotoLoading();
					loadDelay();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Settings being open keeps the countdown paused. Returning from a screen launched here
	 * consumes the flag; otherwise any page other than a gossip or loading page, such as empty or
	 * error, is reset to loading.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.registerReceiver(receiver, loadGossipsFilter);
		broadcastManager.registerReceiver(receiver, syncDataFilter);
		registerReceiver(receiver, networkChangeFilter);
		if (!settingsOpened) {
			resumeCountDown();
		}
		int current = gossipsPager.getCurrentItem();
		Fragment fragment = adapter.getItem(current);
		if (isGotoActivity) {
			isGotoActivity = false;
		} else if (!(fragment instanceof GossipFragment) && !(fragment instanceof LoadingFragment)) {
			gossipsPager.gotoLoading();
		}
	}

	/**
	 * Skips pausing when settings are open because opening the panel already paused the countdown.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.unregisterReceiver(receiver);
		unregisterReceiver(receiver);
		if (!settingsOpened) {
			pauseCountDown();
		}
	}

	/**
	 * Builds the adapter on the support fragment manager and starts the first delayed load.
	 */
	private void initViewPager() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		adapter = new GossipsAdapter(fragmentManager);
		gossipsPager.setAdapter(adapter);
		gossipsPager.gotoLoading();
		loadDelay();
	}

	private void mockGossips() {
		//test case for mock data
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				List<GossipItem> list = new ArrayList<>();
				list.add(new GossipItem("Gossip 1"));
				list.add(new GossipItem("Gossip 2"));
				list.add(new GossipItem("Gossip 3"));
				gossipsPager.gotoViewGossips(list);
			}
		}, 5000);
	}

	/**
	 * Advances only when the requesting index matches the current page, so a callback from a page
	 * no longer shown cannot skip a gossip.
	 */
	@Override public void gotoNext(int nextItem) {
		int current = gossipsPager.getCurrentItem();
		Log.e("Goto next", "" + nextItem + " " + current);
		if (nextItem == current) {
			gossipsPager.gotoNext();
		}
	}

	/**
	 * Queries product details off the main thread; the price stays null on a remote or JSON error,
	 * a non-zero response, or an empty details list.
	 */
	private class GetIapDetail extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String price = null;
			try {
				ArrayList<String> skuList = new ArrayList<>();
				String inAppProductId = PreferenceUtils.getString("inAppItem", "android.test.purchased");
				skuList.add(inAppProductId);
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				Bundle skuDetails = iapService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
				if (skuDetails != null) {
					int response = skuDetails.getInt("RESPONSE_CODE", -1);
					if (response == 0) {
						ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
						if (responseList != null && !responseList.isEmpty()) {
							String thisResponse = responseList.get(0);
							JSONObject object = new JSONObject(thisResponse);
							price = object.getString("price");
						}
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return price;
		}

		@Override
		protected void onPostExecute(String result) {
			settingPrice.setText(result);
			if (days == 0 && welcomeLayout.isShown()) {
				wlcPrice.setText(result);
				wlcEndTrials.setVisibility(View.VISIBLE);
			}
		}
	}
}
