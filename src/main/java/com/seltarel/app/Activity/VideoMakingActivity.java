/*
 * Makes a video from a template that was already unzipped on the device. onCreate reads the
 * template's JSON, lists its pictures in a horizontal strip, loops its preview video, and loads
 * one interstitial ad. A picture tap goes through onImageClick to the system picker, and
 * onActivityResult copies the picked image into the template folder and records it. The make
 * button shows the loaded ad or, with none loaded, calls continueAfterAd. continueAfterAd puts the
 * FFmpeg arguments in order and opens the preview when the render succeeds.
 */
package com.seltarel.app.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.seltarel.app.R;
import com.seltarel.app.model.ImageJsonData;
import com.seltarel.app.model.ModelVideoList;
import com.seltarel.app.model.VideoJsonData;
import com.seltarel.app.utils.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.MakingPlayerListener;
import app.callbacks.VideoMakingAdListener;
import app.callbacks.VideoMakingAdLoader;
import app.ui.adapters.ImageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Makes a video from a downloaded template: the template's pictures, each replaceable by one the
 * user picks, rendered by FFmpeg with the template's command parts.
 */
public class VideoMakingActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    public static final int PICK_IMAGE = 100;

    /** The screen that ImageClickListener hands its taps to. */
    public static VideoMakingActivity instance;

    public ModelVideoList videoData;
    public VideoJsonData videoJsonData;
    /**
     * The template's "images" order; continueAfterAd passes them to FFmpeg as -i inputs in this
     * same order.
     */
    public ArrayList<ImageJsonData> images = new ArrayList<>();
    public File templateFolder;
    public HashMap<String, String> config;
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public ProgressBar progressBar;
    public LinearLayout processingLayout;
    public RecyclerView imageList;
    public ImageAdapter imageAdapter;
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * -1 means no picture has been tapped, and onActivityResult ignores results while it is -1.
     */
    public int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_making);
        instance = this;
        config = new AppPreferences(this).getConfig();
        playerView = findViewById(R.id.exo_player_video_detail);
        progressBar = findViewById(R.id.progressBar_exoplayer);
        processingLayout = findViewById(R.id.layout_processing);
        imageList = findViewById(R.id.rv_image_list);

        // Parsed from the Gson JSON that MainActivity.onItemClick writes under this key.
        videoData = new Gson().fromJson(getIntent().getStringExtra("video_object"), ModelVideoList.class);
        // The folder PlayVideoActivity unzipped the template into, named after its zip.
        String[] urlParts = videoData.getZipUrl().split("/");
        templateFolder = new File(getFilesDir(), getString(R.string.oreo_zip_directory) + File.separator + "Temp_Video"
                + File.separator + urlParts[urlParts.length - 1].split(".zip")[0]);
        try {
            readTemplate();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "This template could not be read.", Toast.LENGTH_SHORT).show();
            // The rest of setup needs videoJsonData, so the screen closes here; the player is
            // still null, which onPause and onDestroy check for.
            finish();
            return;
        }

        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(this, images);
        imageList.setAdapter(imageAdapter);

        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // Plays the template's own preview file from the folder, as a local file Uri.
        player.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, "MyVideoMakerApplication"))
                .createMediaSource(Uri.fromFile(new File(videoJsonData.getVideoPath()))));
        // Repeats the preview until a render starts or the screen pauses.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true);
        player.addListener(new MakingPlayerListener(this));

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_make_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most one of the two ads exists, since only one is created below. Without a
                // loaded ad, the render starts at once.
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    continueAfterAd();
                }
            }
        });

        // The same SHOWFBAD rule as MainActivity: only "1" picks Facebook.
        if (config.get("SHOWFBAD").equalsIgnoreCase("1")) {
            fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, config.get("FBINTER"));
            fbInterstitialAd.setAdListener(new VideoMakingAdListener(this));
            fbInterstitialAd.loadAd();
        } else {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(config.get("GOOGLEINTER"));
            interstitialAd.setAdListener(new VideoMakingAdLoader(this));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The template's one JSON file: "name", "video" (its preview), "images" (its pictures), and
     * "prefix" and "postfix", the FFmpeg arguments that go before and after the pictures.
     */
    public void readTemplate() throws IOException, JSONException {
        // Keeps only the files whose names end in ".json". listFiles returns null when the folder
        // does not exist.
        File[] jsonFiles = templateFolder.listFiles((dir, name) -> name.endsWith(".json"));
        if (jsonFiles == null || jsonFiles.length == 0) {
            throw new IOException("No template JSON in " + templateFolder);
        }
        // listFiles gives no guaranteed order, so the folder should hold a single JSON file.
        JSONObject template = new JSONObject(new String(Files.readAllBytes(jsonFiles[0].toPath()), StandardCharsets.UTF_8));
        // getString and getJSONArray throw JSONException for a missing key, which onCreate catches
        // before closing the screen. The video path is resolved inside the template folder.
        videoJsonData = new VideoJsonData(template.getString("name"),
                new File(templateFolder, template.getString("video")).getAbsolutePath(),
                template.getJSONArray("prefix"), template.getJSONArray("postfix"));
        JSONArray pictures = template.getJSONArray("images");
        for (int i = 0; i < pictures.length(); i++) {
            // Each entry is a file name inside the template folder.
            images.add(new ImageJsonData(new File(templateFolder, pictures.getString(i)).getAbsolutePath()));
        }
    }

    /** A tap on a picture: the user picks the image that replaces it. */
    public void onImageClick(int position) {
        // Remembered so the result knows which picture to replace.
        selectedPosition = position;
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, an empty result or another request code changes nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null || selectedPosition < 0) {
            return;
        }
        // A copy in the template's folder, since FFmpeg reads files, not content uris.
        File picked = new File(templateFolder, "selected_" + selectedPosition + "_" + System.currentTimeMillis());
        // openInputStream may return null, and the NullPointerException branch below covers that
        // case.
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(picked)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "This image could not be read.", Toast.LENGTH_SHORT).show();
            // On failure the picture keeps its previous path.
            return;
        }
        // Recorded only after the copy is complete, so FFmpeg never gets a half-written file.
        images.get(selectedPosition).setSelectedPath(picked.getAbsolutePath());
        imageAdapter.notifyItemChanged(selectedPosition);
    }

    /** Renders the video, then opens its preview; a failed render leaves this screen as it was. */
    public void continueAfterAd() {
        // Shows the processing overlay and pauses the preview while FFmpeg runs.
        processingLayout.setVisibility(View.VISIBLE);
        player.setPlayWhenReady(false);
        File folder = new File(Environment.getExternalStorageDirectory(), "My Video" + File.separator + "Created");
        // mkdirs does nothing when the folder already exists.
        folder.mkdirs();
        // "Happy Birthday!" becomes "Happy_Birthday_", so the file is named
        // "Happy_Birthday__<millis>.mp4".
        final String fileName = videoJsonData.Name.replaceAll("[^A-Za-z0-9]+", "_") + "_" + System.currentTimeMillis() + ".mp4";
        final File output = new File(folder, fileName);

        // The order is the prefix arguments, then "-i path" for each picture, then the postfix
        // arguments, then the output. With two pictures this gives: prefix, -i p1, -i p2, postfix,
        // out.mp4.
        ArrayList<String> command = new ArrayList<>();
        try {
            for (int i = 0; i < videoJsonData.getPreFix().length(); i++) {
                command.add(videoJsonData.getPreFix().getString(i));
            }
            for (ImageJsonData image : images) {
                command.add("-i");
                // A picture the user picked replaces the template's own.
                command.add(image.getSelectedPath() != null ? image.getSelectedPath() : image.getImagePath());
            }
            for (int i = 0; i < videoJsonData.getPostFix().length(); i++) {
                command.add(videoJsonData.getPostFix().getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        command.add(output.getAbsolutePath());

        FFmpeg.executeAsync(command.toArray(new String[0]), new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                processingLayout.setVisibility(View.GONE);
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    Intent preview = new Intent(VideoMakingActivity.this, VideoPreviewActivity.class);
                    preview.putExtra("filePath", output.getAbsolutePath());
                    preview.putExtra("fileName", fileName);
                    preview.putExtra("video_object", new Gson().toJson(videoData));
                    startActivity(preview);
                } else {
                    // The failed output is deleted, so My Videos does not list it, and the preview
                    // plays again.
                    output.delete();
                    player.setPlayWhenReady(true);
                    Toast.makeText(VideoMakingActivity.this, "The video could not be made.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is null when onCreate closed the screen before building it.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the player; onCreate builds it only once per screen.
            player.release();
        }
    }
}
