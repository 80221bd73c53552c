package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.graphics.Bitmap;

// SKELETON: to be written
public class ImageExporter {
    public ImageExporter(Activity activity, String appName, String createdViaText) {
    }

    public void export(Bitmap bitmap, String mode) {
    }
}
