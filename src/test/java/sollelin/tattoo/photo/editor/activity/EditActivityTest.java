/*
 * Checks the photo editing screen: the picked photo becomes the canvas background, taps on the
 * canvas turn pinch zoom on, taps on a sticker turn it off, reset asks first, and confirm hands a
 * capture to the next screen. Every test opens a real EditActivity on a small two-colour PNG in
 * the cache. Stickers are added by setting AppData.selectedSticker and calling onActivityResult
 * directly. The helpers build multi-touch events by hand so the pinch distance is known.
 */
package sollelin.tattoo.photo.editor.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sollelin.tattoo.photo.editor.AppTestBase;
import sollelin.tattoo.photo.editor.R;
import sollelin.tattoo.photo.editor.common.ZoomView;

public class EditActivityTest extends AppTestBase {

    // A 4x4 photo: left half red, right half blue.
    private EditActivity open(boolean readable) throws Exception {
        // With readable false the file is never written, so the activity gets a URI it cannot
        // decode.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), readable ? "p.png" : "none.png");
        if (readable) {
            Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            // Pixel i goes to column i % 4 and row i / 4; columns 0 and 1 are red, 2 and 3 blue.
            // For example, i = 6 lands at (2, 1) and is blue.
            for (int i = 0; i < 16; i++) b.setPixel(i % 4, i / 4, i % 4 < 2 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The edit screen takes the photo as the string form of a file URI in the FINAL_URI extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("FINAL_URI", Uri.fromFile(f).toString());
        return Robolectric.buildActivity(EditActivity.class, i).setup().get();
    }

    private static ViewGroup canvas(Activity a) {
        return (ViewGroup) a.findViewById(R.id.img_background);
    }

    private static void addSticker(EditActivity a) {
        Bitmap s = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        s.eraseColor(Color.GREEN);
        AppData.selectedSticker = new BitmapDrawable(a.getResources(), s);
        // Request code 1 with null data, after the static sticker is set, makes the activity place
        // the green 40x40 sticker on the canvas.
        a.onActivityResult(1, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    private static void assertHalves(Bitmap b) {
        // Only bottom-corner pixels are checked, so the assertion still holds when the bitmap is
        // scaled or has stickers drawn over its middle.
        assertEquals(Color.RED, b.getPixel(0, b.getHeight() - 1));
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() - 1, b.getHeight() - 1));
    }

    @Test
    public void photoBecomesTheBackground() throws Exception {
        EditActivity a = open(true);
        assertTrue(canvas(a).getWidth() > 0 && canvas(a).getHeight() > 0);
        assertHalves(((BitmapDrawable) canvas(a).getBackground()).getBitmap());
        // An unreadable photo must leave a background that isn't a BitmapDrawable.
        assertFalse(canvas(open(false)).getBackground() instanceof BitmapDrawable);
    }

    /**
     * Builds an event with one pointer per x value; pointer i gets id i, and every pointer sits at
     * y 100.
     */
    private static void touch(View v, int action, float... xs) {
        int n = xs.length;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xs[i];
            pc[i].y = 100;
        }
        // The trailing arguments set meta state, button state, x and y precision, device id, edge
        // flags, source and flags; only the pointers matter here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float pinch(ZoomView z, View c) {
        touch(z, MotionEvent.ACTION_DOWN, 60);
        // The second pointer's index goes into the action's high byte by shifting 1 by 8.
        touch(z, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 60, 260);
        // The fingers start 200 apart (60 and 260) and spread through 220, 240, 260, 280 to 300
        // apart (10 and 310), a 1.5 times spread.
        for (int x = 50; x >= 10; x -= 10) touch(z, MotionEvent.ACTION_MOVE, x, 320 - x);
        touch(z, MotionEvent.ACTION_POINTER_UP | 1 << 8, 10, 310);
        touch(z, MotionEvent.ACTION_UP, 10);
        // The zoom shows as the canvas's scaleX.
        return c.getScaleX();
    }

    @Test
    public void canvasTapEnablesZoomAndStickerTapDisablesIt() throws Exception {
        EditActivity a = open(true);
        ZoomView z = (ZoomView) a.findViewById(R.id.zoom_view);
        View c = canvas(a);
        // Before any canvas tap zoom is off, so a pinch leaves the scale at 1.
        assertEquals(1f, pinch(z, c), 0);
        // A single tap on the canvas turns zoom on; idle() lets the tap's posted callbacks run.
        touch(z, MotionEvent.ACTION_DOWN, 100);
        touch(z, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idle();
        float zoomed = pinch(z, c);
        // A 1.5 times spread must give a scale above 1.2 and no more than 4.
        assertTrue(zoomed > 1.2f && zoomed <= 4f);
        addSticker(a);
        // Tapping the sticker turns zoom off, so a further pinch keeps the scale.
        canvas(a).getChildAt(0).performClick();
        assertEquals(zoomed, pinch(z, c), 0);
    }

    @Test
    public void resetAsksThenRemovesStickers() throws Exception {
        EditActivity a = open(true);
        a.findViewById(R.id.btn_reset).performClick();
        // With no stickers, reset only shows a toast and opens no dialog.
        assertEquals(a.getString(R.string.errReset), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        addSticker(a);
        a.findViewById(R.id.btn_reset).performClick();
        // Cancel keeps the sticker; OK below removes it.
        press(BUTTON_NEGATIVE);
        assertEquals(1, canvas(a).getChildCount());
        a.findViewById(R.id.btn_reset).performClick();
        press(BUTTON_POSITIVE);
        assertEquals(0, canvas(a).getChildCount());
    }

    @Test
    public void confirmOpensNextWithCapturedCanvas() throws Exception {
        EditActivity a = open(true);
        addSticker(a);
        a.findViewById(R.id.btn_confirm).performClick();
        press(BUTTON_POSITIVE);
        // Confirming must start NextActivity, which shows the captured canvas.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NextActivity.class.getName(), next.getComponent().getClassName());
        Activity n = Robolectric.buildActivity(NextActivity.class, next).setup().get();
        Bitmap b = ((BitmapDrawable) ((ImageView) n.findViewById(R.id.img_nextsave)).getDrawable()).getBitmap();
        assertHalves(b);
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        boolean sticker = false;
        // At least one pure green pixel proves the sticker was drawn into the capture.
        for (int p : px) sticker |= p == Color.GREEN;
        assertTrue("sticker drawn", sticker);
    }

    @Test
    public void backClosesAndFailedBannerIsGone() throws Exception {
        EditActivity a = open(true);
        // idle() lets the banner's load result arrive, after which the banner must be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        a.findViewById(R.id.btn_backEdit).performClick();
        assertTrue(a.isFinishing());
        a = open(true);
        // The system back action must finish the screen like the back button does.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
