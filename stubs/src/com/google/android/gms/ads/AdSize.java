// Stand-in for Google Mobile Ads (com.google.android.gms.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
