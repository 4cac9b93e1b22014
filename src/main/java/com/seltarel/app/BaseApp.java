package com.seltarel.app;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.facebook.ads.AudienceNetworkAds;
import com.seltarel.app.model.ModelVideoList;

import app.network.NetworkUtils;

import d.s.a;

import f.a.b.m;
import f.a.b.n;
import f.a.b.u.j;
import f.e.d.c_2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The static maps are keyed by category name and outlive activities for the life of the process.
 */
public class BaseApp extends Application {

    public n requestQueue;
    public static BaseApp instance;

    public static HashMap<String, Boolean> categoryLoaded = new HashMap();
    public static boolean isInitialized = false;
    public static HashMap<String, ArrayList<ModelVideoList>> categoryVideos = new HashMap();
    public static HashMap<String, Integer> categoryPages = new HashMap();
    public static final String TAG = BaseApp.class.getSimpleName();

    /**
     * Valid only after onCreate has set instance; before that this throws NullPointerException.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static synchronized BaseApp getInstance() {
        return instance;
    }

    public n getRequestQueue() {
        // Created lazily and without locking, so the first call should come from one thread.
        if (requestQueue == null) {
            requestQueue = j.a(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(m<T> req) {
        req.b((Object) TAG);

        getRequestQueue().a(req);
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.b(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getContext() works in the initialisers that follow.
        instance =this;
        NetworkUtils.checkConnection(getApplicationContext()).booleanValue();

        // A builder with nothing enabled yields a VM policy with no checks, replacing any earlier
        // one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        c_2.a(this);
        AudienceNetworkAds.initialize(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
