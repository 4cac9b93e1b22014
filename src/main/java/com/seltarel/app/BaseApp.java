/*
 * Application subclass holding process-wide state. It keeps a static instance for getContext, a
 * lazily built Volley request queue, and static per-category maps keyed by category name (loaded
 * flags, video lists, page numbers) that CategoryDataActivity reads and fills. onCreate sets
 * instance before starting Firebase and the ad SDK.
 */
package com.seltarel.app;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;
import com.seltarel.app.model.ModelVideoList;

import app.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseApp extends Application {

    public RequestQueue requestQueue;
    public static BaseApp instance;

    /**
     * Keyed by category name. CategoryDataActivity unboxes the value without a null check, so a
     * key must be present before that screen opens online.
     */
    public static HashMap<String, Boolean> categoryLoaded = new HashMap();
    public static boolean isInitialized = false;
    public static boolean tabsLoaded = false;
    public static HashMap<String, ArrayList<ModelVideoList>> categoryVideos = new HashMap();
    public static HashMap<String, Integer> categoryPages = new HashMap();
    public static final String TAG = BaseApp.class.getSimpleName();

    public static Context getContext() {
        // Works only after onCreate has set instance.
        return instance.getApplicationContext();
    }

    public static synchronized BaseApp getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on first use and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request shares TAG, so all of them can be cancelled together with cancelAll(TAG).
        req.setTag(TAG);

        getRequestQueue().add(req);
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance =this;
        NetworkUtils.checkConnection(getApplicationContext()).booleanValue();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A policy built with no detect calls replaces any earlier VM policy with one that checks
        // nothing.
        StrictMode.setVmPolicy(builder.build());

        FirebaseApp.initializeApp(this);
        AudienceNetworkAds.initialize(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
