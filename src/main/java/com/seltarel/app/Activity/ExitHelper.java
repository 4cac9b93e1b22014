/*
 * Static helpers that close an Activity, either at once through finish() or after the user answers
 * yes in an AlertDialog. exit and handleBackPress both just call finish().
 */
package com.seltarel.app.Activity;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * How the screens are left: at once, or after the user says yes.
 */
public class ExitHelper {

    /** Closes the calling screen; on the home screen that leaves the app. */
    public static void exit(Activity activity) {
        activity.finish();
    }

    /** Leaves the made-video preview. */
    public static void handleBackPress(Activity activity) {
        activity.finish();
    }

    /** Asks before leaving the calling screen, and leaves on yes. */
    public static void showExitDialog(Activity activity) {
        // The builder is given the activity itself, so the dialog belongs to that screen. Only Yes
        // finishes it; No dismisses the dialog and the screen stays open.
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to go back?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
