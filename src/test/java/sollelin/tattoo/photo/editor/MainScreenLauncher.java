/*
 * Starts the local ad server from the sample ads file, opens the main screen against it and waits
 * for the ad grid to show icons. It then draws the window into a bitmap, writes it as a PNG and
 * prints every visible text. The server and its system property are set before the activity is
 * built and removed only after the screenshot.
 */
package sollelin.tattoo.photo.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import adserver.AdServer;
import sollelin.tattoo.photo.editor.activity.MainActivity;

/** Start command: shows the main screen with the sample ads, saved to target/main-screen.png. */
public class MainScreenLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        AdServer server = AdServer.start(new File("stubs/adserver/ads.json"), 0);
        // Set before the activity is built, so the ad requests made on its start already see the
        // server address.
        System.setProperty("maksekure.adserver", server.baseUrl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        // A private five-second limit inside the condition makes the wait give up quietly, well
        // before waitFor's ten-second failure, so a screenshot is still taken when icons never
        // arrive.
        long end = System.currentTimeMillis() + 5000;
        waitFor(() -> System.currentTimeMillis() > end || grid.getChildCount() > 0 && iconsShown(grid));
        View decor = activity.getWindow().getDecorView();
        // After setup() the decor view has been laid out, so its width and height are non-zero and
        // fix the screenshot size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(decor);
        // Cleared so later tests in the same JVM don't inherit the address.
        System.clearProperty("maksekure.adserver");
        server.stop();
    }

    private static boolean iconsShown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A null drawable means that cell's icon has not loaded yet; every cell must have one.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.img_adicon)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static void printTexts(View view) {
        // isShown() skips text inside hidden or gone parents, so only what is on screen is
        // printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
