package com.seltarel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Templates-only payload for a single category; getTemplatesList is null if the key is absent.
 */
public class ModelVideoRefactorByCategory {

    @SerializedName("templates")
    public ArrayList<ModelVideoList> TemplatesList;

    public ArrayList<ModelVideoList> getTemplatesList() {
        return this.TemplatesList;
    }
}
