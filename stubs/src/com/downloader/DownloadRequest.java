// Replacement for PRDownloader (com.downloader), which no registry here serves: only the members
// this app calls. Downloads over HTTP on a worker thread; listeners run on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;

public class DownloadRequest {
    final String url;
    final File file, tempFile;
    final Handler main = new Handler(Looper.getMainLooper());
    OnStartOrResumeListener startListener;
    /**
     * Stored but never called: this stub has no pause and always downloads from the first byte,
     * unlike PRDownloader, which can pause a download, calls this listener and later resumes from
     * the partial file.
     */
    OnPauseListener pauseListener;
    OnCancelListener cancelListener;
    OnProgressListener progressListener;
    volatile boolean cancelled;
    Future<?> future;
    int downloadId;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        file = new File(builder.dirPath, builder.fileName);
        tempFile = new File(builder.dirPath, builder.fileName + ".temp");
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        pauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Starts the download and returns its id, the one PRDownloader.cancel takes. */
    public int start(OnDownloadListener listener) {
        downloadId = PRDownloader.ids.incrementAndGet();
        PRDownloader.running.put(downloadId, this);
        future = PRDownloader.executor.submit(() -> run(listener));
        return downloadId;
    }

    void run(OnDownloadListener listener) {
        if (startListener != null) main.post(startListener::onStartOrResume);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) {
                String message = connection.getResponseMessage();
                finish(() -> listener.onError(new Error(true, message, null)));
                return;
            }
            long total = connection.getContentLengthLong();
            tempFile.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (cancelled) return;
                    out.write(buffer, 0, n);
                    done += n;
                    Progress progress = new Progress(done, total > 0 ? total : done);
                    if (progressListener != null) main.post(() -> { if (!cancelled) progressListener.onProgress(progress); });
                }
            }
            if (cancelled) return;
            if (!tempFile.renameTo(file)) throw new java.io.IOException("Cannot move " + tempFile + " to " + file);
            finish(listener::onDownloadComplete);
        } catch (Exception e) {
            if (!cancelled) finish(() -> listener.onError(new Error(false, null, e)));
        } finally {
            if (connection != null) connection.disconnect();
            if (cancelled) tempFile.delete();
        }
    }

    void finish(Runnable outcome) {
        PRDownloader.running.remove(downloadId);
        main.post(() -> { if (!cancelled) outcome.run(); });
    }

    void cancel() {
        cancelled = true;
        if (future != null) future.cancel(true);
        tempFile.delete();
        if (cancelListener != null) main.post(cancelListener::onCancel);
    }
}
