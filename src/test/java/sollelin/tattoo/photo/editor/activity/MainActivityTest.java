/*
 * Walks the main screen's ways into editing: camera capture, gallery pick, permission denial and
 * the privacy link. Each path starts an activity for a result, gets answered through the shadow
 * activity, runs the real crop activity and must end by starting EditActivity with a 20x20 image.
 * JUnit makes a new instance per test, so every test gets a fresh MainActivity and shadow from the
 * field initializers.
 */
package sollelin.tattoo.photo.editor.activity;

import static android.Manifest.permission.*;
import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.*;
import android.os.Looper;
import android.provider.*;
import android.widget.TextView;
import java.io.*;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.*;
import sollelin.tattoo.photo.editor.*;
import stand.image.lib.crop.CropImageActivity;

public class MainActivityTest extends AppTestBase {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(main);

    private Intent next() {
        IntentForResult r = shadow.getNextStartedActivityForResult();
        // Returns null when nothing was started for a result.
        return r == null ? null : r.intent;
    }

    /**
     * Clicks the button, checks that one result is given per requested permission, answers them
     * and returns what was then started for a result. An intent started before the answer is
     * thrown away.
     */
    private Intent answer(int id, int... results) {
        main.findViewById(id).performClick();
        PermissionsRequest req = shadow.getLastRequestedPermission();
        assertEquals(results.length, req.requestedPermissions.length);
        next();
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        return next();
    }

    private Intent picked() throws IOException {
        File f = new File(main.getCacheDir(), "p");
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    private Intent crop(Intent request, Intent data) {
        // A cancelled result must start nothing; the OK result below starts the crop.
        shadow.receiveResult(request, RESULT_CANCELED, null);
        assertNull(next());
        shadow.receiveResult(request, RESULT_OK, data);
        Intent r = next();
        // The real crop activity is built on the request, and its result code and data are fed
        // back to the main screen.
        ShadowActivity c = shadowOf(Robolectric.buildActivity(CropImageActivity.class, r).setup().get());
        shadow.receiveResult(r, c.getResultCode(), c.getResultIntent());
        return shadow.getNextStartedActivity();
    }

    private static void assertEdits(Intent edit) {
        Bitmap b = BitmapFactory.decodeFile(Uri.parse(edit.getStringExtra("FINAL_URI")).getPath());
        // The class name and both sizes are compared as one string, so a wrong class or size shows
        // in a single message; the 40x20 pick must arrive as 20x20.
        assertEquals(EditActivity.class.getName() + 20 + 20,
                edit.getComponent().getClassName() + b.getWidth() + b.getHeight());
    }

    @Test
    public void cameraPhotoIsEdited() throws IOException {
        shadowOf(main.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.btn_cameraMain).performClick();
        // Without the camera feature, the click only shows a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("doesn't support Camera"));
        shadowOf(main.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        main.findViewById(R.id.btn_cameraMain).performClick();
        Intent capture = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picked PNG is served at the capture's output URI, so the crop reads it from there.
        shadowOf(main.getContentResolver()).registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new FileInputStream(picked().getData().getPath()));
        // A camera result carries no data; the image comes from the output URI.
        assertEdits(crop(capture, null));
    }

    @Test
    public void galleryPickIsEdited() throws IOException {
        // Both permissions granted, so the gallery pick starts.
        Intent pick = answer(R.id.btn_galleryMain, 0, 0);
        assertEquals(Intent.ACTION_PICK + "image/*", pick.getAction() + pick.getType());
        assertEdits(crop(pick, picked()));
    }

    @Test
    public void denialOffersSettings() {
        // The middle of three permissions is denied with -1, so no picker or camera starts.
        assertNull(answer(R.id.btn_cameraMain, 0, -1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = main.findViewById(R.id.snackbar_text), action = main.findViewById(R.id.snackbar_action);
        // The snackbar text must be cyan and its SETTING action red.
        assertEquals(main.getString(R.string.runtime_permission_msg) + Color.CYAN + "SETTING" + Color.RED,
                text.getText() + "" + text.getCurrentTextColor() + action.getText() + action.getCurrentTextColor());
        action.performClick();
        Intent settings = shadow.getNextStartedActivity();
        // The action opens this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + "package:" + main.getPackageName(),
                settings.getAction() + settings.getData());
    }

    @Test
    public void privacyLinkNeedsNetwork() {
        TextView link = main.findViewById(R.id.txt_privacypolicy);
        // The link must be drawn underlined.
        assertNotEquals(0, link.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        link.performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + main.getString(R.string.privacy_url), web.getAction() + web.getData());
        // Without an active network, the link opens nothing.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        link.performClick();
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void failedCropToasts() throws IOException {
        Intent pick = answer(R.id.btn_galleryMain, 0, 0);
        shadow.receiveResult(pick, RESULT_OK, picked());
        // A cancelled crop must show no toast and start an edit screen without FINAL_URI.
        shadow.receiveResult(next(), RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadow.getNextStartedActivity().getStringExtra("FINAL_URI"));
        // A crop of a missing file also gives no FINAL_URI, and then a toast appears.
        assertNull(crop(pick, new Intent().setData(Uri.parse("file:///none"))).getStringExtra("FINAL_URI"));
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
    }
}
