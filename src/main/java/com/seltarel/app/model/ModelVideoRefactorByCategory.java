package com.seltarel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Templates payload for a single category, with the paths their file names sit under;
 * getTemplatesList is null if the key is absent.
 */
public class ModelVideoRefactorByCategory {

    @SerializedName("templates")
    public ArrayList<ModelVideoList> TemplatesList;
    @SerializedName("thumb_path")
    public String ThumbPath;
    @SerializedName("zip_path")
    public String ZipPath;
    @SerializedName("video_path")
    public String VideoPath;

    public ArrayList<ModelVideoList> getTemplatesList() {
        return this.TemplatesList;
    }

    public String getThumbPath() {
        return this.ThumbPath;
    }

    public String getZipPath() {
        return this.ZipPath;
    }

    public String getVideoPath() {
        return this.VideoPath;
    }
}
