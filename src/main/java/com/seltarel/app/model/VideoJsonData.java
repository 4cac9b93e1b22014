/*
 * Holds a name, a video path and two JSON arrays set in the constructor; the getters return the
 * stored references directly, and there is no getter for the name.
 */
package com.seltarel.app.model;

import org.json.JSONArray;

public class VideoJsonData {
    public String Name;
    public String VideoPath;
    public JSONArray PreFix;
    public JSONArray PostFix;

    public VideoJsonData(String name ,String videoPath , JSONArray preFix , JSONArray postFix)
    {
        this.Name = name;
        this.VideoPath = videoPath;
        this.PreFix = preFix;
        this.PostFix = postFix;
    }


    public JSONArray getPostFix() {
        return PostFix;
    }

    public JSONArray getPreFix() {
        return PreFix;
    }

    public String getVideoPath() {
        return VideoPath;
    }
}
