/*
 * Fills a grid of house-ad rows from a list of AdItem. A row is inflated only when the grid has
 * none to recycle, and then its name and icon are refreshed for the position.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import sollelin.tattoo.photo.editor.MitUtils.AdsGridServiceUtils.AppController;
import sollelin.tattoo.photo.editor.R;

/**
 * One row per ad, with the app's name and its icon loaded through the application's image loader.
 * The row layout holds img_adicon and txt_adname.
 */
public class AdGridAdapter extends ArrayAdapter<AdItem> {
    private final Activity activity;
    private final int layoutId;

    public AdGridAdapter(Activity activity, int layoutId, ArrayList<AdItem> ads) {
        super(activity, layoutId, ads);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the grid adds the row itself.
            convertView = activity.getLayoutInflater().inflate(layoutId, parent, false);
        }
        // A recycled row still shows the ad it held before, so both the name and the icon are set
        // again on every call.
        AdItem ad = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_adname)).setText(ad.getAppName());
        ((NetworkImageView) convertView.findViewById(R.id.img_adicon))
                .setImageUrl(ad.getAppIcon(), AppController.getInstance().getImageLoader());
        return convertView;
    }
}
