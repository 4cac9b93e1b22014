/*
 * WorkManager job queued by MyFirebaseMessagingService for data messages; doWork only logs a line
 * and returns success, so the request never retries.
 */
package com.seltarel.app.notification;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {


    public MyWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public Worker.Result doWork() {

        Log.d("MyWorker", "Performing long running task in scheduled job");
        return Result.success();
    }
}
