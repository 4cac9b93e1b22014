// Replacement for PRDownloader (com.downloader), which no registry here serves: only the members
// this app calls. Downloads over HTTP on a worker thread; listeners run on the main thread.
package com.downloader;

/** A failed download: the server's answer when it refused, or the connection's failure. */
public class Error {
    public final boolean serverError;
    public final String serverErrorMessage;
    public final Exception connectionException;

    public Error(boolean serverError, String serverErrorMessage, Exception connectionException) {
        this.serverError = serverError;
        this.serverErrorMessage = serverErrorMessage;
        this.connectionException = connectionException;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
