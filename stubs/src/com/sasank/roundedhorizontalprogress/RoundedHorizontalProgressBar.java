// Replacement for RoundedHorizontalProgressBar (com.sasank.roundedhorizontalprogress), which no
// registry here serves: only the members this app calls. A horizontal ProgressBar that animates.
package com.sasank.roundedhorizontalprogress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {
    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        // A stock horizontal bar without the real widget's rounded ends.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void animateProgress(int duration, int toProgress) {
        animateProgress(duration, getProgress(), toProgress);
    }

    public void animateProgress(int duration, int fromProgress, int toProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", fromProgress, toProgress);
        animator.setDuration(duration);
        animator.start();
    }
}
