/*
 * Reports whether the device has an active Wi-Fi or mobile data network, and caches the last
 * answer in the shared static isConnected so other code can read it without a Context.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static int STATE_OFFLINE;
    public static Boolean isConnected = false;

    // checks for an active wifi or mobile data connection
    public static Boolean checkConnection(Context context) {
        // type starts at STATE_OFFLINE, which is 0 unless assigned elsewhere. It becomes 1 only
        // for a connected or connecting Wi-Fi or mobile network, so other network types count as
        // offline.
        int type = STATE_OFFLINE;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting() && (netInfo.getType() == ConnectivityManager.TYPE_WIFI || netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
            type = 1;
        }
        if (type == 1) {
            isConnected = true;
        } else if (type == STATE_OFFLINE) {
            isConnected = false;
        }
        return isConnected;
    }

}
