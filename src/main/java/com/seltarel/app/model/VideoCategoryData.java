/*
 * Gson fills it from the id, name and image_url keys. MainActivity sends the first category's Id
 * in requests and uses its Name as the cache key.
 */
package com.seltarel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One category as the backend lists it; Serializable so it can travel as an Intent extra.
 */
public class VideoCategoryData implements Serializable {

    @SerializedName("id")
    public int Id;
    @SerializedName("name")
    public String Name;
    @SerializedName("image_url")
    public String ImageUrl;

    public int getId() {
        return this.Id;
    }

    public String getName() {
        return this.Name;
    }

    public String getImageUrl() {
        return this.ImageUrl;
    }
}
