// Stand-in for the FFmpeg library (com.arthenica.mobileffmpeg): hands the command to the machine's
// ffmpeg. Only the members this app calls.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    static final AtomicLong executions = new AtomicLong();

    /** Runs "ffmpeg arguments..." on a worker thread; the callback gets ffmpeg's exit code on the main thread. */
    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = executions.incrementAndGet();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int returnCode;
            try {
                List<String> command = new ArrayList<>();
                command.add("ffmpeg");
                command.addAll(Arrays.asList(arguments));
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = output.readLine()) != null; ) Log.d("mobile-ffmpeg", line);
                }
                returnCode = process.waitFor();
            } catch (Exception e) {
                Log.e("mobile-ffmpeg", "ffmpeg failed to run", e);
                // A command that cannot be started or is interrupted reports 1 here; the library
                // itself runs FFmpeg in-process, so it has no such case.
                returnCode = 1;
            }
            int code = returnCode;
            main.post(() -> callback.apply(executionId, code));
        }).start();
        return executionId;
    }
}
