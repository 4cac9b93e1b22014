/*
 * A runnable entry point: starts the backend, launches the app's launcher activity, and prints the
 * visible texts of that screen and of the screen it opens next.
 */
package com.seltarel.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The README's start command: runs the app in its host, Robolectric, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity splash = Host.launch();
        System.out.println("Launched " + splash.getClass().getSimpleName() + ": " + Host.texts(splash));
        Activity screen = Host.follow(splash);
        System.out.println("Reached " + screen.getClass().getSimpleName() + ": " + Host.texts(screen));
    }
}
