/*
 * Holds process-wide helpers in static fields: a Retrofit client for the backend, built on first
 * use, one progress dialog at a time, a dp-to-pixel conversion based on screen density, and a file
 * copy that can register the new file with the media scanner. The client and the dialog are shared
 * state, so every caller gets the same instance until it is replaced.
 */
package com.seltarel.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's shared helpers: sizes, the backend client, the player cache, the progress dialog and
 * file copies.
 */
public class AppUtils {

    public static final String BASE_URL = "http://backend.example/";

    /** The player cache every template preview shares, made on first use. */
    public static SimpleCache playerCache;

    /**
     * Set on the first getClient() call and returned by every later one.
     */
    public static Retrofit retrofit;
    /**
     * The dialog shown last, or null after hideProgressDialog(); keeping it lets a later call
     * dismiss it.
     */
    public static ProgressDialog progressDialog;

    /** dp to px on this screen. */
    public static int dpToPx(double dp) {
        // Uses the system display density, so 16 dp at density 2.0 gives 32 px, and 1.3 dp at 2.0
        // gives 2.6, which rounds to 3.
        return (int) Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The client for the backend's APIInterface; its callbacks run on the main thread. */
    public static Retrofit getClient() {
        if (retrofit == null) {
            Handler main = new Handler(Looper.getMainLooper());
            // Callbacks are posted through a main-looper Handler, so onResponse and onFailure can
            // touch views directly.
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    /** Shows a progress dialog with the message; hideProgressDialog() hides it. */
    public static void showProgressDialog(String message, Context context) {
        // Dismissing first stops an earlier dialog from staying on screen with no reference left
        // to close it.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The dialog can't be cancelled, so only hideProgressDialog() closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog is not showing, so a second hide does nothing.
        progressDialog = null;
    }

    /**
     * Copies source to target, making the target's folder; with scan, the media scanner is told
     * of the copy so galleries show it.
     */
    public static void copyFile(Context context, File source, File target, boolean scan) throws IOException {
        File folder = target.getParentFile();
        // A target with no parent, or a folder that already exists, skips creation; if mkdirs
        // fails, an IOException is thrown before any copy.
        if (folder != null && !folder.exists() && !folder.mkdirs()) {
            throw new IOException("Can not create dir " + folder);
        }
        // REPLACE_EXISTING overwrites a file already at the target instead of failing with
        // FileAlreadyExistsException.
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (scan) {
            // The scan starts asynchronously with no callback, so this method returns before the
            // scan ends.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        }
    }
}
