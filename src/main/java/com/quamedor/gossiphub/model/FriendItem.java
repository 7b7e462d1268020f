package com.quamedor.gossiphub.model;

import android.graphics.Bitmap;

public class FriendItem implements Comparable<FriendItem> {

    public String name, phone;
    public Bitmap image;
    public boolean selected;

    public FriendItem(String name, String phone, Bitmap image) {
        this.name = name;
        this.phone = phone;
        this.image = image;
    }

    public boolean match(String key) {
        return name.toLowerCase().contains(key.toLowerCase()) || phone.contains(key);
    }

    @Override
    public int compareTo(FriendItem another) {
        return name.compareToIgnoreCase(another.name);
    }
}
