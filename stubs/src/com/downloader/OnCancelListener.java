// Replacement for PRDownloader (com.downloader), which no registry here serves: only the members
// this app calls. Downloads over HTTP on a worker thread; listeners run on the main thread.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
