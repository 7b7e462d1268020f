package com.quamedor.gossiphub.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class GossipItem implements Serializable {

    public int id;
    public int ownerId;
    public String content;
    public String image;
    public String font;
    public int daysLeft;
    public boolean withMe;
    public int tagsCount;
    public ArrayList<String> phones = new ArrayList<>();

    public GossipItem(JsonObject json) {
        id = json.get("id").getAsInt();
        ownerId = json.get("owner_id").getAsInt();
        content = json.get("content").getAsString();
        JsonElement imageElement = json.get("image");
        image = imageElement.isJsonNull() ? null : imageElement.getAsString();
        font = json.get("font").getAsString();
        daysLeft = json.get("days_left").getAsInt();
        withMe = json.get("with_me").getAsBoolean();
        tagsCount = json.get("tags_count").getAsInt();
        for (JsonElement phone : json.getAsJsonArray("tagged_numbers")) {
            phones.add(phone.getAsString());
        }
    }

    public GossipItem(String content) {
        this.content = content;
    }
}
