/*
 * Sends the user out to a store page by firing a view intent with a web address, and the system
 * picks the app that opens it.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store pages of the advertised apps and of the maker.
 */
public class AdNavigator {

    public static void openApp(Activity activity, String packageName) {
        // The package name becomes the id parameter of the store's details page.
        open(activity, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void showMoreApps(Activity activity) {
        open(activity, AppConstants.developerUrl);
    }

    private static void open(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
