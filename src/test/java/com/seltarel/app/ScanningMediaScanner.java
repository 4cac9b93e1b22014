/*
 * Replaces MediaScannerConnection.scanFile under Robolectric. Each call starts one thread that
 * reports every path back as scanned, with that path's file URI, and logs anything the callback
 * throws instead of rethrowing it.
 */
package com.seltarel.app;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The host's media scanner as Android 10 on runs it for an app targeting 29: the scan's
 * callback comes on a background thread, and what it throws is only logged. Robolectric's
 * shadow never calls back.
 */
@Implements(MediaScannerConnection.class)
public class ScanningMediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        new Thread(() -> {
            for (String path : paths) {
                try {
                    // With a null callback the thread reports nothing.
                    if (callback != null) callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                } catch (Throwable e) {
                    Log.w("MediaScannerConnection", "Ignoring exception from callback for backward compatibility", e);
                }
            }
        }).start();
    }
}
