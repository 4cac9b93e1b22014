// Stand-in for the FFmpeg library (com.arthenica.mobileffmpeg): hands the command to the machine's
// ffmpeg. Only the members this app calls.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
