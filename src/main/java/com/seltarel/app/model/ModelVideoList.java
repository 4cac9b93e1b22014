/*
 * Gson fills these fields from the backend's snake_case keys through @SerializedName. Serializable
 * lets a list of them travel as an Intent extra, as the search screen's copy does.
 */
package com.seltarel.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One template as the backend lists it. The url fields hold bare file names until the screens
 * prefix them with the paths the response gives; zip keeps the bare zip name after that.
 */
public class ModelVideoList implements Serializable {

    @SerializedName("id")
    public int Id;
    @SerializedName("title")
    public String Title;
    @SerializedName("thumb_url")
    public String ThumbUrl;
    @SerializedName("zip_url")
    public String ZipUrl;
    @SerializedName("video_url")
    public String VideoUrl;
    /**
     * Set by applyMediaUrlsToList from zip_url before that field is prefixed, so it keeps "a.zip"
     * while ZipUrl becomes "p/zips/a.zip".
     */
    @SerializedName("zip")
    public String Zip;
    /**
     * Stays 0 when the JSON omits the key, as the int fields and both flags below do.
     */
    @SerializedName("width")
    public int Width;
    @SerializedName("height")
    public int Height;
    @SerializedName("is_hot")
    public boolean IsHot;
    @SerializedName("is_new")
    public boolean IsNew;

    public int getId() {
        return this.Id;
    }

    public String getTitle() {
        return this.Title;
    }

    public String getThumbUrl() {
        return this.ThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.ThumbUrl = thumbUrl;
    }

    public String getZipUrl() {
        return this.ZipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.ZipUrl = zipUrl;
    }

    public String getVideoUrl() {
        return this.VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.VideoUrl = videoUrl;
    }

    public String getZip() {
        return this.Zip;
    }

    public void setZip(String zip) {
        this.Zip = zip;
    }

    public int getWidth() {
        return this.Width;
    }

    public int getHeight() {
        return this.Height;
    }

    public boolean getIsHot() {
        return this.IsHot;
    }

    public boolean getIsNew() {
        return this.IsNew;
    }
}
