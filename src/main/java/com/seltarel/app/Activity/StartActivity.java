/*
 * Home screen that opens video creation, the user's saved videos, the bundled privacy page and the
 * store listing, and shares the store link as plain text. On Android 6 and later it requests
 * storage permissions in onCreate when write access is missing. After a denial it asks again only
 * while the system still allows the rationale prompt. Exiting through ExitHelper takes two back
 * presses within two seconds.
 */
package com.seltarel.app.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.seltarel.app.R;

public class StartActivity extends AppCompatActivity {

    public LinearLayout createVideoButton;
    public LinearLayout myVideoButton;
    public ImageView rateButton;
    public ImageView shareButton;
    public ImageView privacyButton;
    /**
     * True for 2000 ms after a first back press. A second press in that window exits.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            ExitHelper.exit(this);
        } else {

            backPressedOnce = true;
            Toast.makeText(StartActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // A Handler with no arguments uses the current thread's looper, the main thread here,
            // so the reset runs on the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }
    public void requestStoragePermissions() {

        // All three permissions are requested together under request code 2, which
        // onRequestPermissionsResult matches.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION};

        ActivityCompat.requestPermissions(StartActivity.this, permissions, 2);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        createVideoButton = findViewById(R.id.btn_create_video);
        myVideoButton = findViewById(R.id.btn_my_video);
        rateButton = findViewById(R.id.img_rate);
        shareButton = findViewById(R.id.img_share);
        ImageView btn_more = findViewById(R.id.img_more);
        privacyButton = findViewById(R.id.img_privacy);



        createVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        });

        myVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MyVideosActivity.class));
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing();
            }
        });



        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, PolicyActivity.class));
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Status");
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    // Message ends with the store URL built from this app's package name.
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Runtime permission prompts exist only from Android 6 onward. Earlier versions grant
        // these permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermission()) {
                requestStoragePermissions();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only the first result, for WRITE_EXTERNAL_STORAGE, is checked. A denial asks
                // again only while the system still shows the prompt.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestStoragePermissions();
                }
                break;
        }
    }


    /**
     * Checks only WRITE_EXTERNAL_STORAGE, not the other two permissions that are requested.
     */
    public boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Uses the market: scheme, which needs an app that handles it. If none exists, startActivity
     * throws ActivityNotFoundException and a toast is shown instead.
     */
    public void openStoreListing() {

        final String appPackageName = getPackageName();
        StringBuilder builder = new StringBuilder();
        builder.append("market://details?id=");
        builder.append(appPackageName);
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(builder.toString())));
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }
    }
}
