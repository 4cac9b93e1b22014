/*
 * One made video: its file path and frame size, built by MyVideosActivity.readVideo with 1 by 1
 * when the file gives no size.
 */
package com.seltarel.app.model;

/**
 * One video the user made: its file and its frame size.
 */
public class MyCreationVideoData {
    public String FilePath;
    public int Width;
    public int Height;

    public MyCreationVideoData(String filePath, int width, int height) {
        this.FilePath = filePath;
        this.Width = width;
        this.Height = height;
    }

    public String getFilePath() {
        return FilePath;
    }

    public int getWidth() {
        return Width;
    }

    public int getHeight() {
        return Height;
    }
}
