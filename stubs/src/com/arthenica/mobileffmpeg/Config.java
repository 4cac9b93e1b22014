// Stand-in for the FFmpeg library (com.arthenica.mobileffmpeg): hands the command to the machine's
// ffmpeg. Only the members this app calls.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
}
