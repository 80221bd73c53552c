/*
 * Tests the app's own pieces built on libraries: the bottom navigation menu, its submenu and
 * presenter, the transition runners, the Picasso asset loader and the bitmap helpers. Each test
 * works on the application context or a bare Activity, with no app screen.
 */
package sollelin.tattoo.photo.editor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.internal.BottomNavigationMenuView;
import android.view.*;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowChoreographer;
import sollelin.tattoo.photo.editor.*;

public class LibraryPartsTest extends AppTestBase {
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void menuHoldsFiveItems() {
        BottomNavigationMenu menu = new BottomNavigationMenu(ctx);
        for (int i = 0; i < 5; i++) menu.add("").setCheckable(true);
        // Checkable items are exclusive: checking item 3 unchecks item 1.
        menu.getItem(1).setChecked(true);
        menu.getItem(3).setChecked(true);
        assertFalse(menu.getItem(1).isChecked());
        // The menu holds five items; a sixth add throws.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> menu.add("")).getMessage()
                .startsWith("Maximum number of items supported by BottomNavigationView is 5."));
        assertEquals("BottomNavigationView does not support submenus",
                assertThrows(UnsupportedOperationException.class, () -> menu.addSubMenu("")).getMessage());
    }

    @Test
    public void subMenuWrapsItsItem() {
        // addSubMenu must return the app's BottomSubMenu, whose item points back to it.
        SubMenu sub = new BottomSubMenuMenu(ctx).addSubMenu("");
        assertTrue(sub instanceof BottomSubMenu);
        assertSame(sub, sub.getItem().getSubMenu());
    }

    @Test
    public void presenterBuildsButtons() {
        BottomNavigationMenuView view = new BottomNavigationMenuView(ctx);
        // The library's own presenter is set on the view first, then the app's presenter drives
        // it.
        view.setPresenter(new android.support.design.internal.BottomNavigationPresenter());
        BottomNavigationPresenter p = new BottomNavigationPresenter();
        p.setMenuView(view);
        BottomNavigationMenu menu = new BottomNavigationMenu(ctx);
        menu.addMenuPresenter(p);
        menu.add("").setTitle("Save");
        // Setting the title after the add still reaches the button's large label.
        assertEquals("Save", ((TextView) view.findViewById(R.id.largeLabel)).getText());
        // While updates are suppressed, new items get no button; updateMenuView(true) builds the
        // missing one.
        p.setUpdateSuppressed(true);
        menu.add("");
        assertEquals(1, view.getChildCount());
        p.setUpdateSuppressed(false);
        p.updateMenuView(true);
        assertEquals(2, view.getChildCount());
    }

    private static float[] after(TextView text, int ms) {
        // Advances looper time in 10 ms steps, for example eight steps for 80 ms, then reads the
        // view's left edge and x scale.
        for (int t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return new float[]{text.getLeft(), text.getScaleX()};
    }

    @Test
    public void runnerAnimates() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(a);
        a.setContentView(text);
        ViewGroup root = (ViewGroup) text.getParent();
        // Lets the first layout and frames settle before anything is recorded.
        after(text, 30);
        // With the choreographer paused, frames advance only with looper time, so animation
        // progress follows the steps above.
        ShadowChoreographer.setPaused(true);
        // The runner is started before the changes, so the padding and scale changes animate.
        new TransitionRunner().beginTransition(root);
        root.setPadding(100, 0, 0, 0);
        text.setScaleX(2);
        float[] mid = after(text, 80);
        // 80 ms in, left and scale must both be strictly between their old and new values.
        assertTrue(mid[0] > 0 && mid[0] < 100 && mid[1] > 1 && mid[1] < 2);
        assertArrayEquals(new float[]{100, 2}, after(text, 100), 0);
        // This runner applies the changes within 30 ms, with no in-between values checked.
        new BaseTransitionRunner().beginTransition(root);
        root.setPadding(0, 0, 0, 0);
        text.setScaleX(1);
        assertArrayEquals(new float[]{0, 1}, after(text, 30), 0);
    }

    @Test
    public void picassoServesAssetsThroughLoader() throws Exception {
        Request request = new Request.Builder(Uri.parse("file:///android_asset/style/style2.ttf")).build();
        java.lang.reflect.Field handlers = Picasso.class.getDeclaredField("requestHandlers");
        handlers.setAccessible(true);
        RequestHandler loader = null;
        // Picasso loads a uri through the first of its handlers that takes it.
        for (RequestHandler handler : (java.util.List<RequestHandler>) handlers.get(Picasso.with(ctx))) {
            // Only the first handler that accepts the request is kept.
            if (loader == null && handler.canHandleRequest(request)) loader = handler;
        }
        assertTrue(loader instanceof AssetUriLoader);
        // The loader must refuse file URIs outside the asset path.
        assertFalse(loader.canHandleRequest(new Request.Builder(Uri.parse("file:///a.png")).build()));
        assertTrue(loader.load(request, 0).getStream().available() > 0);
    }

    @Test
    public void bitmapsDecodeAndSave() throws Exception {
        // A 2000x4100 bitmap is saved to a temporary JPEG under the files directory.
        Uri big = BitmapUtils.saveBitmapTemp(ctx, Bitmap.createBitmap(2000, 4100, Bitmap.Config.ARGB_8888));
        assertTrue(big.getPath().matches(ctx.getFilesDir() + "/Image-?\\d+\\.jpeg"));
        // The scaled decode halves this size, giving a width of 1000; the plain decodes below keep
        // the full size.
        assertEquals(1000, BitmapUtils.decodeScaledFromUri(ctx, big).getWidth());
        assertEquals(4100, BitmapUtils.decodeFromUri(ctx, big).getHeight());
        assertEquals(2000, BitmapUtils.decodeFromFile(Uri.parse(big.getPath())).getWidth());
        // A missing file decodes to null rather than throwing.
        assertNull(BitmapUtils.decodeFromUri(ctx, Uri.parse("file:///none")));
    }
}
