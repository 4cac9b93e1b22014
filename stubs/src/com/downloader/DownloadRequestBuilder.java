// Replacement for PRDownloader (com.downloader), which no registry here serves: only the members
// this app calls. Downloads over HTTP on a worker thread; listeners run on the main thread.
package com.downloader;

public class DownloadRequestBuilder {
    final String url, dirPath, fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
