// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
