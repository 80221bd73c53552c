/*
 * Runs the main screen against a local ad server whose ads file each test writes itself. Apps
 * under key "3" fill the grid and apps under key "4" fill the list in the exit dialog. The server
 * records downloads, clicks and request counts, which the tests read. A further test drives the
 * app's Volley queue wrapper to show which requests are cancelled by tag. The server and its
 * system property are set up before each test and removed after it.
 */
package sollelin.tattoo.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import adserver.AdServer;
import sollelin.tattoo.photo.editor.AppTestBase;
import sollelin.tattoo.photo.editor.MitUtils.AdsGridServiceUtils.AppController;
import sollelin.tattoo.photo.editor.R;

public class HouseAdsTest extends AppTestBase {
    private static final String KEY = "maksekure.adserver";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds the counters the tests check: downloads by package, clicks by package and the total
     * request count.
     */
    private AdServer server;

    @Before
    public void startServer() throws Exception {
        File dir = tmp.getRoot();
        Files.copy(Paths.get("stubs/adserver/icon_green.png"), new File(dir, "i.png").toPath());
        // Single quotes keep the template readable and become double quotes before writing; A and
        // B go under "3", C under "4", and all share the copied icon i.png.
        String app = "{'app_name':'%s','package_name':'com.%s','app_icon':'i.png'}";
        String json = "{'3':[" + String.format(app, "A", "a") + "," + String.format(app, "B", "b")
                + "],'4':[" + String.format(app, "C", "c") + "]}";
        Files.write(new File(dir, "ads.json").toPath(), json.replace('\'', '"').getBytes());
        server = AdServer.start(new File(dir, "ads.json"), 0);
        System.setProperty(KEY, server.baseUrl);
    }

    @After
    public void stopServer() {
        System.clearProperty(KEY);
        server.stop();
    }

    @Test
    public void gridShowsTypeThreeAppsAndTapCountsAndOpensStore() throws Exception {
        MainActivity a = start();
        AdapterView<?> grid = a.findViewById(R.id.ads_gridview);
        // Done only when both grid cells are built, the second has its icon, and the server has
        // counted exactly one download report for this app's package.
        waitFor(() -> grid.getChildCount() == 2 && icon(grid, 1) != null
                && Integer.valueOf(1).equals(server.downloads.get(a.getPackageName())));
        assertEquals("A", name(grid, 0));
        assertEquals("B", name(grid, 1));
        // Tapping B must report a click for com.b and open its store page.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        waitFor(() -> server.clicks.containsKey("com.b"));
        assertStarted(a, "https://play.google.com/store/apps/details?id=com.b");
    }

    @Test
    public void backDialogListsTypeFourAppsAndButtonsWork() throws Exception {
        MainActivity a = start();
        // Back shows the exit dialog, whose list holds the one key "4" app.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        AdapterView<?> list = d.findViewById(R.id.list_adsview_backdialog);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("C", name(list, 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> server.clicks.containsKey("com.c"));
        assertStarted(a, "https://play.google.com/store/apps/details?id=com.c");
        // Opening the dialog and tapping C leaves the download count at the one from start.
        assertEquals(1, (int) server.downloads.get(a.getPackageName()));
        // clickIn reopens the dialog whenever the previous button closed it, so No, More and Yes
        // are tested in turn.
        assertFalse(clickIn(a, R.id.btn_no_backadsdialog).isShowing());
        assertFalse(a.isFinishing());
        assertFalse(clickIn(a, R.id.btn_more_backadsdialog).isShowing());
        assertStarted(a, AppConstants.developerUrl);
        clickIn(a, R.id.btn_yes_backadsdialog);
        assertTrue(a.isFinishing());
    }

    @Test
    public void queueTagsRequestsAndCancelsByTag() throws Exception {
        AppController app = AppController.getInstance();
        // Cancelling before anything is queued must be harmless.
        app.cancelPendingRequests("t");
        List<String> got = new ArrayList<>();
        List<Request<?>> done = new CopyOnWriteArrayList<>();
        // Volley reports cancelled requests as finished too, so waiting for three covers every
        // request.
        app.getRequestQueue().addRequestFinishedListener(done::add);
        StringRequest tagged = post("t", got);
        app.sendRequest(tagged, "t");
        app.sendRequest(post("empty", got), "");
        app.addToRequestQueue(post("added", got));
        app.cancelPendingRequests(AppController.TAG);
        waitFor(() -> done.size() == 3);
        assertEquals("t", tagged.getTag());
        // Only the request tagged "t" gets a response, which shows the other two carry
        // AppController.TAG, the tag just cancelled.
        assertEquals(Arrays.asList("t{\"success\":0}"), got);
    }

    @Test
    public void withoutServerOrOfflineTheScreenWorksWithoutAds() throws Exception {
        // First pass runs with no server address, second with an address but no active network;
        // neither may reach the server.
        System.clearProperty(KEY);
        withoutAds();
        System.setProperty(KEY, server.baseUrl);
        shadowOf((ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        withoutAds();
        assertEquals(0, server.requests.get());
    }

    private void withoutAds() throws Exception {
        MainActivity a = start();
        // The real sleep gives background work time before the looper runs its results.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.findViewById(R.id.ads_gridview).getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog()
                .findViewById(R.id.list_adsview_backdialog).getVisibility());
        clickIn(a, R.id.btn_yes_backadsdialog);
        assertTrue(a.isFinishing());
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private StringRequest post(String tag, List<String> got) {
        // Method 1 is Volley's POST; no error listener is given, so failures are not recorded in
        // got.
        return new StringRequest(1, server.baseUrl + "getad.php", r -> got.add(tag + r), null);
    }

    private static Dialog clickIn(MainActivity a, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog is reopened with the back action before the button is clicked.
        if (!d.isShowing()) {
            a.onBackPressed();
            d = ShadowDialog.getLatestDialog();
        }
        d.findViewById(button).performClick();
        return d;
    }

    private static String name(AdapterView<?> v, int i) {
        return ((TextView) v.getChildAt(i).findViewById(R.id.txt_adname)).getText().toString();
    }

    private static Object icon(AdapterView<?> v, int i) {
        return ((ImageView) v.getChildAt(i).findViewById(R.id.img_adicon)).getDrawable();
    }

    private static void assertStarted(MainActivity a, String url) {
        // Consumes the next started intent, so each call checks the following launch.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }
}
