package com.quamedor.gossiphub.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.OnTextChanged.Callback;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.adapter.FriendAdapter;
import com.quamedor.gossiphub.base.BaseActivity;
import com.quamedor.gossiphub.model.FriendItem;
import com.quamedor.gossiphub.util.PhoneUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassItOnScreen extends BaseActivity {

	@Bind(R.id.txtTitle)
	TextView txtTitle;

	@Bind(R.id.txtTags)
	TextView txtTags;

	@Bind(R.id.lvFriends)
	ListView lvFriends;

	@Bind(R.id.progressBar)
	ProgressBar progressBar;

	@Bind(R.id.imgTick)
	ImageView imgTick;

	private int gossipId;

	private String tagText;

	private static final List<FriendItem> friends = new ArrayList<>();
	private static final List<FriendItem> selected = new ArrayList<>();
	private List<FriendItem> filter = new ArrayList<>();

	private List<FriendItem> choice = new ArrayList<>();

	private FriendAdapter adapter;

	public static final String EXTRA_GOSSIP_ID = "extra_id";
	public static final String EXTRA_PHONES = "extra_phones";

	public static final String RESULT_TEXT = "extra_text";
	public static final String RESULT_PHONES = "extra_phones";

	// Preference order of phone number types, lowest value first
	private static Map<Integer, Integer> mapTypes = new HashMap<>();

	static {
		mapTypes.put(CommonDataKinds.Phone.TYPE_MOBILE, 0);
		mapTypes.put(CommonDataKinds.Phone.TYPE_MAIN, 1);
		mapTypes.put(CommonDataKinds.Phone.TYPE_HOME, 2);
		mapTypes.put(CommonDataKinds.Phone.TYPE_WORK, 3);
	}

	private List<FriendItem> ignores = new ArrayList<>();

	@Override
	protected void onNotificationTap() {
		super.onNotificationTap();
		if (CreateScreen.instance != null && gossipId != -1) {
			setResult(RESULT_FIRST_USER);
			CreateScreen.instance.finish();
		}

	}

	@OnTextChanged(value = R.id.txtSearchBox, callback = Callback.AFTER_TEXT_CHANGED)
	public void afterTextChanged(Editable editable) {

		String key = editable.toString();
		friends.addAll(filter);
		filter.clear();
		Collections.sort(friends);

		if (!key.isEmpty()) {
			int index = 0;
			while (index < friends.size()) {
				FriendItem item = friends.get(index);
				if (!item.match(key)) {
					filter.add(friends.remove(index));
				} else {
					index++;
				}
			}
		}

		adapter.notifyDataSetChanged();

	}

	private boolean isConfirmed = false;

	@OnClick(R.id.layoutTick)
	public void onClick() {

		if (!selected.isEmpty()) {
			isConfirmed = true;
			Intent intent = new Intent();
			ArrayList<String> tagged = new ArrayList<>();

			for (FriendItem friendItem : selected) {
				tagged.add(friendItem.phone);
			}
			intent.putStringArrayListExtra(RESULT_PHONES, tagged);
			intent.putExtra(RESULT_TEXT, tagText);
			intent.putExtra(EXTRA_GOSSIP_ID, gossipId);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@OnItemClick(R.id.lvFriends)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Object tag = view.getTag();

		if (tag instanceof FriendAdapter.ViewHolder) {
			FriendItem item = friends.get(position);
			Log.e("Select", item.phone);
			if (item.selected) {
				selected.remove(item);
			} else {
				selected.add(item);
			}
			item.selected = !item.selected;

			adapter.notifyDataSetChanged();
			updateTags();

			if (gossipId != -1) {
				onClick();
				return;
			}
		}

		updateTick();
	}

	private void updateTick() {
		imgTick.setAlpha(selected.isEmpty() ? 0.7f : 1f);
	}

	private void updateTags() {
		if (selected.isEmpty()) {
			tagText = null;
		} else {

			tagText = selected.get(0).name;
			for (int i = 1; i < selected.size(); i++) {
				tagText += ", " + selected.get(i).name;
			}
		}
	}

	public static void clearFriendsList() {
		if (friends != null)
			friends.clear();
	}

	public static void clearSelected() {
		if (selected != null) {
			for (FriendItem friendItem : selected) {
				friendItem.selected = false;
			}
			selected.clear();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (!isConfirmed) {
			clearSelected();
			for (FriendItem friendItem : choice) {
				friendItem.selected = true;
				selected.add(friendItem);
			}
		}

		ignores.addAll(filter);
		if (!ignores.isEmpty()) {
			friends.addAll(ignores);
			Collections.sort(friends);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pass_it_on_screen);

		choice.addAll(selected);

		adapter = new FriendAdapter(friends);
		lvFriends.setAdapter(adapter);

		gossipId = getIntent().getIntExtra(EXTRA_GOSSIP_ID, -1);
		txtTitle.setText(gossipId == -1 ? R.string.create_tag_someone : R.string.pass_it_on);

		if (gossipId == -1)
			updateTick();
		else
			imgTick.setVisibility(View.INVISIBLE);

		loadFriendsList();
	}

	private void ignoreFriends() {

		List<String> phones = getIntent().getStringArrayListExtra(EXTRA_PHONES);
		if (phones == null || phones.isEmpty())
			return;

		int friendsCount = friends.size();
		int phonesCount = phones.size();

		for (int i = 0; i < friendsCount; i++) {

			FriendItem friend = friends.get(i);

			for (int j = 0; j < phonesCount; j++) {

				String phone = phones.get(j);
				if (phone.equals(friend.phone)) {

					ignores.add(friend);

				}

			}

		}

		for (FriendItem ignore : ignores) {
			friends.remove(ignore);
		}
	}

	private void loadFinish(List<FriendItem> items) {

		friends.clear();
		friends.addAll(items);

		adapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);

		ignoreFriends();
		updateTags();
	}

	private void loadFriendsList() {

		if (friends.isEmpty()) {
			new Thread(new Runnable() {

				@Override
				public void run() {

					final List<FriendItem> items = new ArrayList<>();

					ContentResolver cr = getContentResolver();

					String where = Contacts.IN_VISIBLE_GROUP + " = 1 AND 1 = " + Contacts.HAS_PHONE_NUMBER;

					Cursor contacts = cr.query(Contacts.CONTENT_URI, null, where, null, Contacts.DISPLAY_NAME);

					if (contacts != null) {
						int count = contacts.getCount();
						if (count > 0) {

							while (contacts.moveToNext()) {

								List<String> phoneNumbers = new ArrayList<>();

								long id = contacts.getLong(contacts.getColumnIndex(Contacts._ID));
								String name = contacts.getString(contacts.getColumnIndex(Contacts.DISPLAY_NAME));

								String[] selectionArgs = new String[] { String.valueOf(id), String.valueOf(CommonDataKinds.Phone.TYPE_MOBILE),
										String.valueOf(CommonDataKinds.Phone.TYPE_MAIN), String.valueOf(CommonDataKinds.Phone.TYPE_HOME),
										String.valueOf(CommonDataKinds.Phone.TYPE_WORK), };

								String selection = CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + CommonDataKinds.Phone.TYPE + " IN (?, ?, ?, ?)";

								Cursor pCur = cr.query(CommonDataKinds.Phone.CONTENT_URI, null, selection, selectionArgs, null);

								int numberIndex = pCur.getColumnIndex(CommonDataKinds.Phone.NUMBER);
								int typeIndex = pCur.getColumnIndex(CommonDataKinds.Phone.TYPE);

								List<PhoneItem> phoneItems = new ArrayList<>();

								while (pCur.moveToNext()) {

									String phoneNo = pCur.getString(numberIndex);
									int type = pCur.getInt(typeIndex);

									phoneItems.add(new PhoneItem(type, phoneNo));
								}
								Collections.sort(phoneItems);
								for (PhoneItem phoneItem : phoneItems) {
									phoneNumbers.add(phoneItem.phone);
								}

								pCur.close();

								Uri contactUri = Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(id));
								InputStream photoDataStream = Contacts.openContactPhotoInputStream(getContentResolver(), contactUri);
								Bitmap image = BitmapFactory.decodeStream(photoDataStream);

								if (!phoneNumbers.isEmpty()) {
									String phone = PhoneUtils.format(phoneNumbers.get(0));
									FriendItem item = new FriendItem(name, phone, image);
									items.add(item);
								}

							}
						}
						contacts.close();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								loadFinish(items);
							}
						});
					}
				}
			}).start();
		} else {
			progressBar.setVisibility(View.GONE);
			ignoreFriends();
			updateTags();
		}

	}

	private class PhoneItem implements Comparable<PhoneItem> {

		public int type;
		public String phone;

		public PhoneItem(int type, String phone) {
			this.type = type;
			this.phone = phone;
		}

		@Override
		public int compareTo(PhoneItem another) {

			Integer type1 = mapTypes.get(type);
			Integer type2 = mapTypes.get(another.type);

			return type1.compareTo(type2);
		}

	}

}
