/*
 * One template picture: the file path from the template, and the path of the user's copied pick,
 * which stays null until a pick and is preferred by continueAfterAd.
 */
package com.seltarel.app.model;

/**
 * One picture of a template: the template's own image, and the user's choice once picked.
 */
public class ImageJsonData {
    public String ImagePath;
    public String SelectedPath;

    public ImageJsonData(String imagePath) {
        this.ImagePath = imagePath;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getSelectedPath() {
        return SelectedPath;
    }

    public void setSelectedPath(String selectedPath) {
        this.SelectedPath = selectedPath;
    }
}
