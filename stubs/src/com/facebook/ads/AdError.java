// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    public final int errorCode;
    public final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
