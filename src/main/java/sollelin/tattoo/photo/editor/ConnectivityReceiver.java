/*
 * Reports whether the device is online by asking the system connectivity service through the
 * application singleton, so any screen can call it without a context of its own.
 */
package sollelin.tattoo.photo.editor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sollelin.tattoo.photo.editor.MitUtils.AdsGridServiceUtils.AppController;

public class ConnectivityReceiver {

    /**
     * True when the device has a network that is connected or connecting.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which reads as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
