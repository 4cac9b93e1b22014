// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), not a dependency here:
// only the members this app calls; every load ends in "no fill" and nothing is drawn.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    public static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
