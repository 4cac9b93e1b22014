/*
 * Gson mapping for a response wrapper in the same shape, except that "data" holds templates for
 * one category along with thumbnail, zip and video paths.
 */
package com.seltarel.app.model;

import com.google.gson.annotations.SerializedName;

public class ModelVideoListDataByCategory {

    @SerializedName("data")
    public ModelVideoRefactorByCategory Data;
    @SerializedName("status")
    public boolean Status;
    @SerializedName("message")
    public String message;

    public ModelVideoRefactorByCategory getData() {
        return this.Data;
    }

    public boolean getStatus() {
        return this.Status;
    }

    public String getMessage() {
        return this.message;
    }
}
