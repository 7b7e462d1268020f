package com.quamedor.gossiphub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.model.FriendItem;

import java.util.List;

public class FriendAdapter extends BaseAdapter {

    private List<FriendItem> friends;

    public FriendAdapter(List<FriendItem> friends) {
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.friend_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FriendItem item = friends.get(position);
        holder.bind(item);

        return convertView;
    }

    public class ViewHolder {
        @Bind(R.id.imgPhoto) ImageView imgPhoto;
        @Bind(R.id.txtName) TextView txtName;
        @Bind(R.id.txtNumber) TextView txtNumber;
        @Bind(R.id.imgSelected) ImageView imgSelected;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(FriendItem item) {
            if(item.image != null) {
                imgPhoto.setImageBitmap(item.image);
            } else {
                imgPhoto.setImageResource(R.drawable.friend_no_photo);
            }
            txtName.setText(item.name);
            txtNumber.setText(item.phone);
            imgSelected.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
