/*
 * export picks the action from the mode, and both saving modes share save, whose file share then
 * offers to other apps. export catches every failure from storage, the file provider or the
 * wallpaper service, so callers never see an exception.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves, shares or sets as wallpaper the picture NextActivity captures. Mode "1" saves it as a PNG
 * in the app's folder of the pictures storage, "2" saves it and offers it to other apps with the
 * created-via text, "3" sets it as the wallpaper. A toast tells where the image was saved, that the
 * wallpaper was set, or that the export failed.
 */
public class ImageExporter {

    private final Activity activity;
    private final String appName;
    private final String createdViaText;

    public ImageExporter(Activity activity, String appName, String createdViaText) {
        this.activity = activity;
        this.appName = appName;
        this.createdViaText = createdViaText;
    }

    public void export(Bitmap bitmap, String mode) {
        try {
            // Any other mode does nothing and shows no toast.
            switch (mode) {
                case "1":
                    File file = save(bitmap);
                    ToastHelper.showToast(activity, "Image saved to " + file.getAbsolutePath());
                    break;
                case "2":
                    // Sharing shows no toast for the save; the chooser follows it directly.
                    share(save(bitmap));
                    break;
                case "3":
                    // The bitmap goes straight to the wallpaper service without being saved.
                    WallpaperManager.getInstance(activity).setBitmap(bitmap);
                    ToastHelper.showToast(activity, "Wallpaper set");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(activity, "Could not export the image");
        }
    }

    private File save(Bitmap bitmap) throws Exception {
        // The folder name is appended to the path as text, with no separator added between them.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + AppConstants.folderName);
        // The result is not checked; if the folder cannot be made, opening the stream throws and
        // export shows the failure toast.
        folder.mkdirs();
        // The current time in milliseconds keeps the names of separate exports apart.
        File file = new File(folder, appName + "_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closes the stream even when compress throws.
            out.close();
        }
        return file;
    }

    /**
     * The image goes out as a content:// uri from the FileProvider declared in the manifest, with
     * read permission granted to the app that is picked.
     */
    private void share(File file) {
        // The authority must match the provider declared in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, createdViaText);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
