/*
 * Decides whether an outside web page may be opened by checking connectivity at the moment of the
 * call; it keeps no state.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;

import sollelin.tattoo.photo.editor.ConnectivityReceiver;

/**
 * Tells whether a web link, such as the privacy policy, can be opened now.
 */
public class ConsentManager {

    public ConsentManager(Activity activity) {
    }

    /**
     * The link is a web page, so it opens only while the device is online.
     */
    public boolean canOpenLink() {
        return ConnectivityReceiver.isConnected();
    }
}
