/*
 * Robolectric tests of NextActivity, the screen that shows AppData.finalBitmap in a preview,
 * applies colour effects to it, undoes them, and saves, shares or sets the picture as wallpaper.
 * Each test starts from a fresh activity over a 4×4 bitmap filled with SRC. It drives the screen
 * only by clicks and dispatched touches, then reads back the preview's bitmap, toasts, started
 * intents and the wallpaper shadow. The effect helper clicks one effect button and asserts a
 * colour rule on every shown pixel, so each rule is written against the known source channels 200,
 * 100 and 50.
 */
package sollelin.tattoo.photo.editor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import sollelin.tattoo.photo.editor.AppTestBase;
import sollelin.tattoo.photo.editor.R;

public class NextActivityTest extends AppTestBase {
    /**
     * The three channels differ and sit mid-range, so the checks can tell whether an effect
     * raised, lowered, spread, swapped or equalised them.
     */
    static final int SRC = Color.rgb(200, 100, 50);
    NextActivity a;

    /**
     * A colour rule over one pixel's red, green and blue, each 0 to 255; the effect helper checks
     * alpha itself.
     */
    interface Check { boolean ok(int r, int g, int b); }

    @Before
    public void start() {
        // Set before the activity is built so the picture is in place from its first lifecycle
        // step; a uniform fill means any variation between pixels comes from the effect.
        AppData.finalBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        AppData.finalBitmap.eraseColor(SRC);
        // setup() takes the activity through create, start and resume and makes it visible, so
        // findViewById and clicks work at once.
        a = Robolectric.buildActivity(NextActivity.class).setup().get();
    }

    void click(int id) { a.findViewById(id).performClick(); }

    int vis(int id) { return a.findViewById(id).getVisibility(); }

    void touch(int action, float x, float y, long time) {
        // Sends a one-pointer event through the whole window, so it reaches whichever view lies
        // under (x, y) in window coordinates; a down time of 0 with the given event time lets a
        // test space out a gesture in milliseconds.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /**
     * Reads the bitmap row by row into one array of ARGB ints, with the stride equal to the width.
     */
    static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /**
     * The preview must hold a BitmapDrawable or the cast fails; its bitmap is what the user sees
     * after an effect.
     */
    int[] shown() { return pixels(((BitmapDrawable) a.previewImage.getDrawable()).getBitmap()); }

    /**
     * Clicks the effect button, then requires every preview pixel to be fully opaque and to pass
     * the rule; a failure names the button's resource entry and the pixel in hex. The pixels are
     * returned so a test can check variation or keep a value to compare later.
     */
    int[] effect(int id, Check check) {
        click(id);
        int[] p = shown();
        for (int c : p) {
            assertTrue(a.getResources().getResourceEntryName(id) + " " + Integer.toHexString(c),
                    Color.alpha(c) == 255 && check.ok(Color.red(c), Color.green(c), Color.blue(c)));
        }
        return p;
    }

    @Test
    public void effectsChangeTheShownPictureFromTheSource() {
        // The effect bar appears while the save bar becomes INVISIBLE, not GONE.
        click(R.id.btn_effectNext);
        assertEquals(View.VISIBLE, vis(R.id.layout_ColorEffect));
        assertEquals(View.INVISIBLE, vis(R.id.layout_saveBTN));
        // Each rule is written against the source 200/100/50, not against the previous effect's
        // result: boost's green of exactly 100, or the green effect's 0/100/0 right after gray,
        // can only hold if every effect starts again from finalBitmap.
        effect(R.id.btnBrightnessEffect, (r, g, b) -> r > 200 && g > 100 && b > 50);
        effect(R.id.btnContrastEffect, (r, g, b) -> r > 200 && g < 100 && b < 50);
        effect(R.id.btnSepiaEffect, (r, g, b) -> r > g && g > b && r < 200 && b > 50);
        effect(R.id.btnSepiaRedEffect, (r, g, b) -> r > g && g == b);
        effect(R.id.btnSepiaGreenEffect, (r, g, b) -> g > r && r == b);
        effect(R.id.btnSepiaBlueEffect, (r, g, b) -> b > r && r == g);
        effect(R.id.btnGrayEffect, (r, g, b) -> r == g && g == b && r > 50 && r < 200);
        effect(R.id.btnBoostEffect, (r, g, b) -> r > 200 && g == 100 && b == 50);
        effect(R.id.btnHueEffect, (r, g, b) -> g > r && g > b);
        effect(R.id.btnGreenEffect, (r, g, b) -> r == 0 && g == 100 && b == 0);
        effect(R.id.btnSaturationEffect, (r, g, b) -> r > 200 && b < 50);
        // Colour depth leaves each channel at a multiple of 85, that is 0, 85, 170 or 255, with
        // red still different from green.
        effect(R.id.btnCDepthEffect, (r, g, b) -> r % 85 + g % 85 + b % 85 == 0 && r != g);
        effect(R.id.btnGammaEffect, (r, g, b) -> r > 200 && r < 255 && g > 100 && b > 50);
        // Within a pixel the same offset, at most 40 either way, is added to all three channels;
        // the next assert then requires that the offset differs between pixels rather than
        // shifting the whole picture by one amount.
        int[] noise = effect(R.id.btnNoiseEffect,
                (r, g, b) -> Math.abs(r - 200) <= 40 && r - 200 == g - 100 && g - 100 == b - 50);
        assertTrue(Arrays.stream(noise).distinct().count() > 1);
        // After fourteen effects the source bitmap is still all SRC, so the effects render into
        // another bitmap for the preview.
        assertTrue(Arrays.stream(pixels(AppData.finalBitmap)).allMatch(c -> c == SRC));

        // With no source picture an effect click shows the error toast, and the activity stays
        // open instead of finishing.
        AppData.finalBitmap = null;
        click(R.id.btnGrayEffect);
        assertEquals(a.getString(R.string.error_not_applied), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void tintUndoAndBackToMain() {
        click(R.id.btn_effectNext);
        // Tint swaps the effect bar, now GONE, for the swatch bar.
        click(R.id.btnTintEffect);
        assertEquals(View.GONE, vis(R.id.layout_ColorEffect));
        assertEquals(View.VISIBLE, vis(R.id.layout_ColorEffectTint));
        // On the 320 dp wide screen the last swatch is dragged into view, then tapped where it shows.
        shadowOf(Looper.getMainLooper()).idle();
        View tint = a.findViewById(R.id.layout_ColorEffectTint);
        int[] at = new int[2];
        tint.getLocationInWindow(at);
        // y is the bar's vertical middle in window coordinates, the space that touch() dispatches
        // in.
        float y = at[1] + tint.getHeight() / 2f;
        int width = a.getWindow().getDecorView().getWidth();
        assertEquals(320, width);
        // A slow drag: the finger rests before it lifts, so the bar does not fling.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, width - 10, 0}, {MotionEvent.ACTION_MOVE, width - 40, 0},
                {MotionEvent.ACTION_MOVE, 10, 0}, {MotionEvent.ACTION_UP, 10, 1000}}) {
            // Down at 310, moves to 280 and then 10, lifts at 10 after 1000 ms: the bar is pulled
            // 300 px to the left.
            touch(move[0], move[1], y, move[2]);
        }
        // Follows the last child down to a leaf, which is taken as the rightmost swatch.
        View last = tint;
        while (last instanceof ViewGroup) {
            last = ((ViewGroup) last).getChildAt(((ViewGroup) last).getChildCount() - 1);
        }
        last.getLocationInWindow(at);
        // The swatch must now end inside the 320 px screen, so the drag really scrolled it into
        // view.
        assertTrue(at[0] + last.getWidth() <= width);
        // A tap at the swatch's centre; idling afterwards runs the click that a view posts when
        // the finger lifts.
        touch(MotionEvent.ACTION_DOWN, at[0] + last.getWidth() / 2f, y, 0);
        touch(MotionEvent.ACTION_UP, at[0] + last.getWidth() / 2f, y, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The brown swatch: no other tint keeps blue above half of red.
        effect(R.id.llTintBack, (r, g, b) -> r > g && g > b && 2 * b > r);
        assertEquals(View.VISIBLE, vis(R.id.layout_ColorEffect));
        assertEquals(View.GONE, vis(R.id.layout_ColorEffectTint));

        // Undo restores the exact source colour and goes to the save bar, hiding the effect bar
        // with GONE.
        effect(R.id.llEffectUndo, (r, g, b) -> Color.rgb(r, g, b) == SRC);
        assertEquals(View.VISIBLE, vis(R.id.layout_saveBTN));
        assertEquals(View.GONE, vis(R.id.layout_ColorEffect));

        click(R.id.btn_effectNext);
        click(R.id.btnGrayEffect);
        // Back to main, unlike undo, keeps the applied effect: the preview stays gray and the
        // effect bar becomes INVISIBLE rather than GONE.
        effect(R.id.lay_effeectbacktomain, (r, g, b) -> r == g && g == b);
        assertEquals(View.VISIBLE, vis(R.id.layout_saveBTN));
        assertEquals(View.INVISIBLE, vis(R.id.layout_ColorEffect));
    }

    @Test
    public void saveShareAndSetExportThePictureAsShown() throws Exception {
        // As on a device: the pictures folder lies in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        click(R.id.btn_effectNext);
        // All 16 gray pixels are equal because the source is uniform; this value is what every
        // export must show at its centre.
        int gray = effect(R.id.btnGrayEffect, (r, g, b) -> r == g)[0];
        click(R.id.lay_effeectbacktomain);
        // The saved file and the wallpaper take rlMain's laid-out size, so exports are renderings
        // of that view, not of the 4×4 bitmap.
        View main = a.findViewById(R.id.rlMain);

        click(R.id.btn_saveNext);
        // The folder path is the pictures folder with folderName appended as text, and exactly one
        // file must be written there.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + AppConstants.folderName).listFiles();
        assertEquals(1, files.length);
        assertEquals("Image saved to " + files[0].getPath(), ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(files[0]));
        assertEquals(main.getWidth(), saved.getWidth());
        assertEquals(main.getHeight(), saved.getHeight());
        assertEquals(gray, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

        // Share must start a chooser around an image SEND that carries the app's text and a
        // readable content URI; opening that URI through the resolver must give back the gray
        // picture.
        click(R.id.btn_shareNext);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(AppConstants.createdViaText, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        Bitmap shared = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(uri));
        assertEquals(gray, shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2));

        // Set must write the rendering as the system wallpaper, which is read back through the
        // WallpaperManager shadow.
        click(R.id.btn_setNext);
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        Bitmap wall = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(main.getWidth(), wall.getWidth());
        assertEquals(gray, wall.getPixel(wall.getWidth() / 2, wall.getHeight() / 2));
    }

    @Test
    public void backFinishes() {
        // The back button finishes the activity.
        click(R.id.btn_backNext);
        assertTrue(a.isFinishing());
    }
}
