/*
 * Gson mapping for a response wrapper: a status flag, a message, and under "data" an object that
 * holds category and template lists.
 */
package com.seltarel.app.model;

import com.google.gson.annotations.SerializedName;

public class ModelVideoListData {

    @SerializedName("data")
    public ModelVideoRefactor Data;
    @SerializedName("status")
    public boolean Status;
    @SerializedName("message")
    public String message;

    public ModelVideoRefactor getData() {
        return this.Data;
    }

    public boolean getStatus() {
        return this.Status;
    }

    public String getMessage() {
        return this.message;
    }
}
