/*
 * Full-screen player for one status video, passed as a serialized StatusItem under the "data"
 * extra. The "delete" extra picks whether the toolbar shows a delete or a download button. onClick
 * routes taps: back closes the screen, share sends the file through a FileProvider URI, download
 * shows a progress dialog and starts VideoSaveTask after a delay, and delete removes the file. The
 * JZ player gets the first chance at back presses and is released on every pause.
 */
package com.seltarel.app.statussave;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.seltarel.app.R;

import app.statussave.StatusItem;
import app.statussave.VideoSaveTask;

import com.seltarel.app.utils.AppUtils;

import java.io.File;

public class StatusVideoActivity extends AppCompatActivity implements View.OnClickListener {

    public String logTag = "StatusVideoActivity";
    public StatusItem statusItem;
    /**
     * Set from the "delete" extra; true means the video is being viewed from saved files, so
     * delete is offered instead of download.
     */
    public Boolean deleteMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status_video);

        // Without the "data" extra the layout shows but no listeners are attached and statusItem
        // stays null, so the buttons do nothing.
        if(getIntent().hasExtra("data")) {

            statusItem = (StatusItem) getIntent().getSerializableExtra("data");
            deleteMode = getIntent().getBooleanExtra("delete",false);

                this.findViewById(R.id.iv_back).setOnClickListener(this);
                this.findViewById(R.id.iv_share).setOnClickListener(this);
                ImageView iv_delete = this.findViewById(R.id.iv_delete);
                iv_delete.setOnClickListener(this);
                ImageView iv_download = this.findViewById(R.id.iv_download);
                iv_download.setOnClickListener(this);

                // Exactly one of delete and download is visible, so onClick never sees both
                // actions for the same screen.
                if(deleteMode){
                    iv_delete.setVisibility(View.VISIBLE);
                    iv_download.setVisibility(View.GONE);

                }else{
                    iv_delete.setVisibility(View.GONE);
                    iv_download.setVisibility(View.VISIBLE);

                }


                JZVideoPlayerStandard jzVideoPlayerStandard = findViewById(R.id.videoplayer);
                // statusItem.path is used directly as the player source, and the app name as its
                // title.
                jzVideoPlayerStandard.setUp(statusItem.path
                        , 0
                        , getResources().getString(R.string.app_name));

        }

        }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if(id == R.id.iv_back){
            finish();
        }
        else if(id == R.id.iv_share){


            File fileResult = new File(statusItem.path);
            // A missing file makes the share tap do nothing, with no message to the user.
            if (fileResult.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.seltarel.app.provider", fileResult));
                // Without this flag the receiving app could not read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " -  https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        }
        else if(id == R.id.iv_download){
            downloadVideo();
        }
        else if(id == R.id.iv_delete){

            File file = new File(statusItem.path);
            // The toast appears only when the file existed and was removed, but the screen closes
            // either way.
            if (file.exists() && file.delete()) {
                Toast.makeText(this, "Deleted Successfully.", Toast.LENGTH_SHORT).show();
            }

            finish();
        }

    }


    private void downloadVideo() {

        try {

            AppUtils.showProgressDialog("Downloading...",this);

            // VideoSaveTask is given this activity and runs on the current thread's Looper after
            // 2000 ms, so the progress dialog is already visible when it starts.
            new Handler().postDelayed(new VideoSaveTask(this),2000);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, "downloadVideo " + e);
        }
    }


    @Override
    public void onBackPressed() {
        // The activity handles back only when JZVideoPlayer.backPress() returns false.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // JZVideoPlayer.releaseAllVideos() runs on every pause, including before finish.
        JZVideoPlayer.releaseAllVideos();
    }
}
