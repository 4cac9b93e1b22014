/*
 * Full-screen zoomable viewer for one image file, whose path arrives as the "data" string extra.
 * Save, share and delete each record their action in pendingAction and then call
 * checkPermissionThenRun. That method runs the action at once below API 23 or when write-storage
 * access is held. Otherwise it requests the permission, and onRequestPermissionsResult replays the
 * same pendingAction once access is granted. pendingAction is therefore the state linking a tap to
 * the permission callback, and it must be set before checkPermissionThenRun is called. Back from a
 * notification-launched view goes to MainActivity instead of simply closing.
 */
package com.seltarel.app.statussave;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jsibbold.zoomage.ZoomageView;
import com.seltarel.app.Activity.MainActivity;
import com.seltarel.app.R;

import com.seltarel.app.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class StatusViewActivity extends AppCompatActivity implements View.OnClickListener {

    public ZoomageView imageView;
    /**
     * Decoded from filePath in onCreate; it is null when decoding fails, and save and share then
     * fill it with a snapshot of the window.
     */
    public Bitmap cachedBitmap;
    public Boolean deleteMode = false;
    // 0 = save, 1 = share, 2 = delete, -1 = capture the view into cachedBitmap
    public int pendingAction = 0;
    /**
     * From the "notification" extra; it only changes what onBackPressed does.
     */
    public boolean fromNotification = false;
    public String filePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_status_view);

        filePath = getIntent().getStringExtra("data");
        deleteMode = getIntent().getBooleanExtra("delete",false);
        fromNotification = getIntent().getBooleanExtra("notification",false);

        getIntent().getIntExtra("pos", 0);

        imageView = findViewById(R.id.iv_image);
        // decodeFile returns null for a missing or unreadable file rather than throwing, so the
        // image view may stay empty.
        cachedBitmap = BitmapFactory.decodeFile(filePath);

        imageView.setImageBitmap(cachedBitmap);
        ImageView iv_delete = this.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        ImageView iv_download = this.findViewById(R.id.iv_download);
        iv_download.setOnClickListener(this);

        if(deleteMode){
            iv_delete.setVisibility(View.VISIBLE);
            iv_download.setVisibility(View.GONE);

        }else{
            iv_delete.setVisibility(View.GONE);
            iv_download.setVisibility(View.VISIBLE);

        }

        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.iv_share).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if(id == R.id.iv_back){
            finish();
        }
        else if(id == R.id.iv_delete){

            pendingAction = 2;
            checkPermissionThenRun();

        }else if(id == R.id.iv_download){
            pendingAction = 0;
            checkPermissionThenRun();
        }else if(id == R.id.iv_share){
            pendingAction = 1;
            checkPermissionThenRun();
        }

    }


    public final void saveImage() {

        // The success toast is scheduled on a 1000 ms timer; a failed copy below takes it back
        // and says so instead.
        AppUtils.showProgressDialog("Downloading...",this);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideProgressDialog();
                Toast.makeText(StatusViewActivity.this, "Image Download Successfully..", Toast.LENGTH_SHORT).show();
            }
        }, 1000);

        try {

            Random rand;
            rand = new Random();
            // The random suffix (0 to 9998) keeps repeated saves apart by name. For example, 42
            // gives StatusDownloader/Wing42.jpg under the external storage root.
            int val = rand.nextInt(9999);



            // The fallback captures the whole root view, not just the image, through the drawing
            // cache. createBitmap copies the cache before it is disabled.
            if (cachedBitmap == null) {
                View view = imageView.getRootView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache(true);
                cachedBitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
            }


            File in = new File(filePath);
            String rootPath = Environment.getExternalStorageDirectory().toString();
            File out = new File(rootPath + "//StatusDownloader/Wing" + val + ".jpg");

            // The source is the original file at filePath, so the saved JPG keeps the file's own
            // bytes.
            AppUtils.copyFile(this,in,out,true);


        } catch (Exception e) {
            e.printStackTrace();
            // A null token clears every pending callback on this handler, which here is only the
            // success toast.
            handler.removeCallbacksAndMessages(null);
            AppUtils.hideProgressDialog();
            Toast.makeText(StatusViewActivity.this, "Image Download Failed..", Toast.LENGTH_SHORT).show();
        }

    }

    public final void shareImage() {

        Random rand;
        rand = new Random();
        int val = rand.nextInt(7);

        if (cachedBitmap == null) {
            View view = imageView.getRootView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            cachedBitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        }

        // The folder and file name are fixed, so each share overwrites the previous blouse.png.
        String fPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Share Image /";

        File f = new File(fPath);
        // The mkdirs result is ignored; if the folder can't be made, the FileOutputStream below
        // throws and the share is dropped.
        f.mkdirs();
        f = new File(f, "blouse.png");

        try {

            final Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            cachedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Uri uri = FileProvider.getUriForFile(this, "com.seltarel.app.provider", f);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " -  https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share Image"));

        } catch (Exception e) {
            // A failure is only printed; the user sees no chooser and no message.
            e.printStackTrace();
        }
    }



    public void checkPermissionThenRun() {

        // Below API 23 storage permission is granted at install time, so the pending action runs
        // without a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (pendingAction == 0)
                saveImage();
            else if (pendingAction == 1)
                shareImage();
            else if (pendingAction == 2)
                deleteFile();
            else if (pendingAction == -1) {

                View view = imageView.getRootView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache(true);
                cachedBitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
            }
            return;
        }

        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {

            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // The request code 152 is what onRequestPermissionsResult matches to resume
            // pendingAction.
            ActivityCompat.requestPermissions(this, permissions, 152);
        } else {
            if (pendingAction == 0)
                saveImage();
            else if (pendingAction == 1)
                shareImage();
            else if (pendingAction == 2)
                deleteFile();
            else if (pendingAction == -1) {

                View view = imageView.getRootView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache(true);
                cachedBitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // An empty result array, as when the request is interrupted, does nothing, and the tap
        // must be repeated.
        if (grantResults.length > 0 && requestCode == 152) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (pendingAction == 0)
                    saveImage();
                else if (pendingAction == 1)
                    shareImage();
                else if (pendingAction == 2)
                    deleteFile();
                else if (pendingAction == -1) {
                    View view = imageView.getRootView();
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache(true);
                    cachedBitmap = Bitmap.createBitmap(view.getDrawingCache());
                    view.setDrawingCacheEnabled(false);
                }


            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String[] permissions1 = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                ActivityCompat.requestPermissions(this, permissions1, 152);


            }
        }


    }

    @Override
    public void onBackPressed() {

        // finishAffinity closes this screen and those below it in the task after MainActivity is
        // started, so back lands on MainActivity rather than exiting.
        if(fromNotification) {
            Intent i = new Intent(StatusViewActivity.this, MainActivity.class);
            startActivity(i);
            finishAffinity();
        }
        else{
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Closes the viewer whether or not the delete worked; the toast shows only on success.
     */
    public final void deleteFile(){

        File file = new File(filePath);
        if (file.exists() && file.delete()) {
            Toast.makeText(this, "Deleted Successfully.", Toast.LENGTH_SHORT).show();
        }

        finish();
    }
}
