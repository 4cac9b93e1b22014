/*
 * Lists the files in "My Video/Created" on external storage, newest first, in a two-column grid; a
 * tap opens the file in PlayMyVideoActivity. The list is rebuilt on every onResume, and readVideo
 * reads each file's frame size from its metadata.
 */
package com.seltarel.app.Activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.seltarel.app.R;
import com.seltarel.app.model.MyCreationVideoData;

import app.ui.adapters.MyVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The user's videos in "My Video/Created", newest first; a tap plays one.
 */
public class MyVideosActivity extends AppCompatActivity implements MyVideoAdapter.MyVideoClickListener {

    public RecyclerView recyclerView;
    public MyVideoAdapter adapter;
    /**
     * The same list object the adapter shows; loadVideos clears and refills it.
     */
    public ArrayList<MyCreationVideoData> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_videos);
        recyclerView = findViewById(R.id.rv_my_videos);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new MyVideoAdapter(videos, this, this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Read again on every return, so a video deleted from the player is gone from the list. */
    @Override
    public void onResume() {
        super.onResume();
        loadVideos();
    }

    public void loadVideos() {
        videos.clear();
        // The same folder VideoMakingActivity renders into.
        File folder = new File(Environment.getExternalStorageDirectory(), "My Video" + File.separator + "Created");
        // listFiles returns null if the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // b is compared before a, so a later lastModified sorts first: a file changed
                    // at 200 comes before one changed at 100.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Subfolders are skipped; every plain file is listed, whatever its type.
                if (file.isFile()) {
                    videos.add(readVideo(file));
                }
            }
        }
        // The whole list was rebuilt, so every row is refreshed.
        adapter.notifyDataSetChanged();
    }

    /** The file's frame size as its metadata gives it; a file that tells none shows square. */
    public MyCreationVideoData readVideo(File file) {
        // A 1 by 1 default keeps the ratio at 1 when the file gives no size or cannot be read.
        int width = 1, height = 1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Only the width is checked for zero. A non-numeric value throws
            // NumberFormatException, a RuntimeException that is caught below, as is a
            // setDataSource failure on an unreadable file.
            if (w != null && h != null && Integer.parseInt(w) > 0) {
                width = Integer.parseInt(w);
                height = Integer.parseInt(h);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Release runs in finally, so the retriever's resources are freed whether or not
                // reading failed.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return new MyCreationVideoData(file.getAbsolutePath(), width, height);
    }

    @Override
    public void onItemClick(int index, MyCreationVideoData video) {
        // Only the file path is passed on, under "videoFilePath".
        startActivity(new Intent(this, PlayMyVideoActivity.class).putExtra("videoFilePath", video.getFilePath()));
    }
}
