/*
 * Gson mapping of a data object that holds a categories list and a templates list; each getter
 * returns null if its JSON key was absent.
 */
package com.seltarel.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelVideoRefactor {

    @SerializedName("categories")
    public ArrayList<VideoCategoryData> CategoriesList;
    @SerializedName("templates")
    public ArrayList<ModelVideoList> TemplatesList;

    public ArrayList<VideoCategoryData> getCategoriesList() {
        return this.CategoriesList;
    }

    public ArrayList<ModelVideoList> getTemplatesList() {
        return this.TemplatesList;
    }
}
