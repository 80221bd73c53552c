/*
 * Robolectric tests of tattoo stickers on the edit screen. A sticker is chosen in
 * ChooseTattoActivity, returned to EditActivity as a result and added to the canvas as a ClipArt,
 * which is then moved, scaled, rotated, faded, coloured, selected and removed through touches and
 * clicks. The helpers build the edit screen over a blank photo, replay the pick round trip by hand
 * with Robolectric's started-intent and result shadows, and dispatch raw touch events straight to
 * views.
 */
package sollelin.tattoo.photo.editor.common;

import static android.app.Activity.*;
import static android.view.MotionEvent.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static sollelin.tattoo.photo.editor.activity.ChooseTextActivityTest.pickColor;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import java.io.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import sollelin.tattoo.photo.editor.AppTestBase;
import sollelin.tattoo.photo.editor.R;
import sollelin.tattoo.photo.editor.activity.*;

public class StickerTest extends AppTestBase {

    /**
     * Writes a transparent 40×30 PNG to a temp file and opens EditActivity with that file's URI as
     * the FINAL_URI extra.
     */
    public static EditActivity edit() throws Exception {
        File png = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("FINAL_URI", Uri.fromFile(png).toString())).setup().get();
    }

    /**
     * The event is dispatched straight to v, so its local and raw coordinates are both (x, y);
     * down and event time are 0.
     */
    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Every drag starts at (50, 50) inside the view, so (dx, dy) is the whole move, and a drag of
     * 0, 0 amounts to a tap.
     */
    static void drag(View v, float dx, float dy) {
        touch(v, ACTION_DOWN, 50, 50);
        touch(v, ACTION_MOVE, 50 + dx, 50 + dy);
        touch(v, ACTION_UP, 50 + dx, 50 + dy);
    }

    /**
     * FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>; this gives
     * null until the current page's fragment exists, and its root view is taken to be the grid.
     */
    static GridView page(ChooseTattoActivity c) {
        int item = ((ViewPager) c.findViewById(R.id.viewpager)).getCurrentItem();
        android.support.v4.app.Fragment f = c.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + item);
        return f == null ? null : (GridView) f.getView();
    }

    /**
     * Runs the pick round trip. Add must start ChooseTattoActivity, which is built from that same
     * intent; the tab is selected, and once its grid shows two items the second is clicked and
     * must finish with RESULT_OK. That result is handed back to the editor, and the main looper is
     * idled so the new sticker is on the canvas.
     */
    static void pick(EditActivity edit, int tab) throws Exception {
        edit.findViewById(R.id.btn_add).performClick();
        Intent request = shadowOf(edit).getNextStartedActivity();
        assertEquals(ChooseTattoActivity.class.getName(), request.getComponent().getClassName());
        ChooseTattoActivity choose = Robolectric.buildActivity(ChooseTattoActivity.class, request).setup().get();
        ((TabLayout) choose.findViewById(R.id.tabs)).getTabAt(tab).select();
        waitFor(() -> page(choose) != null && page(choose).getChildCount() == 2);
        page(choose).getChildAt(1).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(RESULT_OK, shadowOf(choose).getResultCode());
        shadowOf(edit).receiveResult(request, RESULT_OK, shadowOf(choose).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tattooIsPickedPlacedAndEdited() throws Exception {
        // Both the close image and the top view cancel the chooser, which has 8 tabs.
        for (int id : new int[]{R.id.img_close, R.id.view_top}) {
            ChooseTattoActivity choose = Robolectric.buildActivity(ChooseTattoActivity.class).setup().get();
            assertEquals(8, ((TabLayout) choose.findViewById(R.id.tabs)).getTabCount());
            choose.findViewById(id).performClick();
            assertTrue(choose.isFinishing());
            assertEquals(RESULT_CANCELED, shadowOf(choose).getResultCode());
        }
        EditActivity edit = edit();
        // Tab 3, item 1 is the fourth tab's second sticker, sticker_4_2.
        pick(edit, 3);
        ViewGroup canvas = edit.findViewById(R.id.img_background);
        View seekLayout = edit.findViewById(R.id.seek_layout);
        ClipArt a = (ClipArt) canvas.getChildAt(0);
        ImageView image = (ImageView) a.content;
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(edit.getResources(), R.drawable.sticker_4_2)));
        // A new sticker is selected: its remove button and the opacity bar are shown.
        assertEquals(VISIBLE, a.removeButton.getVisibility());
        assertEquals(VISIBLE, seekLayout.getVisibility());

        // A sticker starts at 0, 0, so a drag of 30, 40 leaves it at 30, 40.
        drag(a, 30, 40);
        assertEquals(30, a.getX(), 0.01);
        assertEquals(40, a.getY(), 0.01);
        int[] at = new int[2];
        canvas.getLocationOnScreen(at);
        // x, y is the sticker's centre on screen, since the scale button is fed screen
        // coordinates. Down lands at corner offset (w, h) and the move goes to (-2h, 2w): that
        // vector turned 90 degrees and twice as long, hence scale 2 and rotation 90.
        float w = a.getWidth() / 2f, h = a.getHeight() / 2f, x = at[0] + 30 + w, y = at[1] + 40 + h;
        touch(a.scaleButton, ACTION_DOWN, x + w, y + h);
        touch(a.scaleButton, ACTION_MOVE, x - 2 * h, y + 2 * w);
        assertEquals(2, a.getScaleX(), 0.01);
        assertEquals(90, a.getRotation(), 0.01);

        SeekBar seekBar = edit.findViewById(R.id.seekBar1);
        seekBar.setProgress(51);
        // 0.2 is 51/255.
        assertEquals(0.2f, image.getAlpha(), 0.01);
        edit.findViewById(R.id.btn_setcolor).performClick();
        // pickColor, from the text chooser's tests, returns the colour chosen in the open picker;
        // the sticker's centre must be drawn in it.
        int color = pickColor(0.9f, true);
        Bitmap drawn = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        assertEquals(color, drawn.getPixel(image.getWidth() / 2, image.getHeight() / 2));

        pick(edit, 0);
        ClipArt b = (ClipArt) canvas.getChildAt(1);
        // Adding b selects it and deselects a.
        assertEquals(GONE, a.removeButton.getVisibility());
        assertEquals(VISIBLE, b.removeButton.getVisibility());
        // Dragging the unselected a moves it 20 down, from 40 to 60, without selecting it.
        drag(a, 0, 20);
        assertEquals(60, a.getY(), 0.01);
        assertEquals(GONE, a.removeButton.getVisibility());
        // A click on the bare canvas deselects every sticker and hides the opacity bar.
        canvas.performClick();
        assertEquals(GONE, b.removeButton.getVisibility());
        assertEquals(GONE, seekLayout.getVisibility());
        // With nothing selected the bar changes no sticker: b keeps alpha 1 rather than 102/255 =
        // 0.4.
        seekBar.setProgress(102);
        assertEquals(1f, b.content.getAlpha(), 0.01);
        // A drag of zero distance is a tap, and a tap selects a.
        drag(a, 0, 0);
        assertEquals(VISIBLE, a.removeButton.getVisibility());
        assertEquals(VISIBLE, seekLayout.getVisibility());
        // Removing a leaves b as the canvas's only child.
        a.removeButton.performClick();
        assertEquals(1, canvas.getChildCount());
        assertSame(b, canvas.getChildAt(0));
    }
}
