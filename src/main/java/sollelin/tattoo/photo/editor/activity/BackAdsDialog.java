/*
 * Shows a full-width exit dialog that cannot be cancelled and, when a connection is available,
 * fills a list inside it with promoted apps from the server. show() inflates the layout, wires
 * three buttons and, if connected, calls loadAds. loadAds posts a download count only the first
 * time the install flag is found unset, then posts for the ad list. The response comes back
 * asynchronously through the shared request queue. parseAds fills ads and calls showAdsList, which
 * attaches an adapter and a click handler that posts a click count and opens the chosen app. The
 * ads and adsList fields are set in show() and read by these callbacks, so show() has to run
 * before any request is sent.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import sollelin.tattoo.photo.editor.ConnectivityReceiver;
import sollelin.tattoo.photo.editor.MitUtils.AdsGridServiceUtils.AppController;
import sollelin.tattoo.photo.editor.MitUtils.LoadMakSekure;
import sollelin.tattoo.photo.editor.R;

public class BackAdsDialog {

    /**
     * Same preference file (named after the package) and key as GridAdsLoader, so whichever of the
     * two loads first marks the install for both.
     */
    private static String installPrefKey = "install_pref";
    // Activity
    private Activity activity;
    /**
     * Assigned in show() before any request goes out; showAdsList still checks it for null before
     * use.
     */
    private ListView adsList;

    // Ads Available
    private ArrayList<AdItem> ads;
    /**
     * Holds the last "success" value read from the ad response and starts at 0; only the value 1
     * lets the list appear, so a response that fails before this field is read leaves the list
     * hidden.
     */
    private int adsSuccess = 0;
    // Response From Update Count
    private String updateResponse = "";
    // To Server
    private String serverUrl = "";

    private LoadMakSekure loader;

    public BackAdsDialog(Activity activity) {
        this.activity = activity;

        loader = new LoadMakSekure(this.activity);
        // Each request appends a script name straight onto this base, so it must end with a path
        // separator.
        serverUrl = loader.ApplockAdsService();

    }

    public void show() {

        final Dialog dialog = new Dialog(this.activity);
        // A window feature has to be requested before setContentView, which follows further down.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this.activity).inflate(R.layout.layout_onbackdialog, null);

        Button btn_no = view.findViewById(R.id.btn_no_backadsdialog);
        Button btn_yes = view.findViewById(R.id.btn_yes_backadsdialog);
        Button btn_more = view.findViewById(R.id.btn_more_backadsdialog);
        adsList = view.findViewById(R.id.list_adsview_backdialog);

        dialog.setContentView(view);
        // Neither the back key nor a touch outside closes the dialog, so one of the three buttons
        // is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // These layout params are applied after show(), once the window exists. Copying the
        // current attributes first keeps every other setting and changes only the size, to full
        // screen width and content height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        lp.copyFrom(dialogWindow.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Each show() call starts from an empty list, so ads from an earlier showing are not added
        // to again.
        ads = new ArrayList<>();

        // When offline, no request is sent and showAdsList never runs, so this code never makes
        // the list visible.
        if (ConnectivityReceiver.isConnected())
            loadAds();

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog; the activity keeps running.
                dialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the activity finishes so its window is not left
                // attached to a finishing activity.
                dialog.dismiss();
                activity.finish();
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AdNavigator.showMoreApps(activity);
            }
        });

    }

    private void loadAds() {
        // checkAndMarkInstalled returns false just once per install and sets the flag at the same
        // moment, so the download count is posted once. Both requests are queued without either
        // waiting for the other.
        if (!checkAndMarkInstalled())
            countDownload();

        fetchAds();
    }

    /**
     * Returns the flag's previous value and sets it to true if it was false: the first call
     * returns false and later calls return true. apply() writes to disk in the background, but the
     * in-memory preferences see the new value at once.
     */
    private boolean checkAndMarkInstalled() {
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = sharedPreferences.getBoolean(installPrefKey, false);
        if (!isInstalled) {
            sharedPreferences.edit().putBoolean(installPrefKey, true).apply();
        }
        return isInstalled;
    }

    private void fetchAds() {
        try {

            // A base of "a/b/" produces "a/b/getad.php".
            String API_URL = serverUrl + "getad.php";

            StringRequest postRequest = new StringRequest(Request.Method.POST, API_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // parseAds goes on to change the ListView, so it relies on the queue
                    // delivering responses on the UI thread.
                    parseAds(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error nothing is parsed and showAdsList does not run, so the
                    // list stays as it was.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Volley sends the getParams map as the request body; this content type
                    // declares that body form-encoded in UTF-8.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("packagename", activity.getPackageName());
                    // GridAdsLoader posts to the same script with the value "3" here.
                    params.put("adtype", "4");
                    return params;
                }
            };
            //add queue to AppController
            AppController.getInstance().addToRequestQueue(postRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseAds(String jsonString) {

        try {
            JSONObject jsonObj = new JSONObject(jsonString);

            // getInt throws if "success" is missing or not a number, which skips parsing but still
            // reaches showAdsList with adsSuccess unchanged.
            adsSuccess = jsonObj.getInt("success");

            if (adsSuccess == 1) {
                JSONArray jsonArray = jsonObj.getJSONArray("data");

                // Every entry must have app_name, package_name and app_icon. A missing key throws
                // and ends the loop, but entries already added stay in ads and are still shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String appName = json.getString("app_name");
                    String packageName = json.getString("package_name");
                    String iconURL = json.getString("app_icon");
                    AdItem adItem = new AdItem();
                    adItem.setAppName(appName);
                    adItem.setPackageName(packageName);
                    adItem.setAppIcon(iconURL);
                    ads.add(adItem);
                    AdItem.setAdList(ads);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing succeeded; showAdsList itself decides from adsSuccess and
        // the list size.
        showAdsList();

    }

    // Send Download Count

    private void countDownload() {

        try {

            // Only the package name is posted. The reply is stored in updateResponse, and errors
            // are dropped with no retry.
            String API_URL = serverUrl + "updatedownloadcount.php";

            StringRequest postRequest = new StringRequest(Request.Method.POST, API_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    updateResponse = response;

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("packagename", activity.getPackageName());
                    return params;
                }
            };

            //add queue to AppController
            AppController.getInstance().addToRequestQueue(postRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Send Clicked Count

    public void countClick(final String packageName) {

        try {

            // Public so code other than the list's click handler can report a click. It posts this
            // app's package name together with the clicked one and ignores errors.
            String API_URL = serverUrl + "updatecount.php";

            StringRequest postRequest = new StringRequest(Request.Method.POST, API_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    updateResponse = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("frompackagename", activity.getPackageName());
                    params.put("clickedpackagename", packageName);
                    return params;
                }
            };

            //add queue to AppController
            AppController.getInstance().addToRequestQueue(postRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void showAdsList() {

        // With success 1 and zero entries the list stays hidden; with success 1 and three entries
        // it shows three rows.
        boolean show = false;

        if (adsSuccess == 1) {
            if (ads.size() > 0)
                show = true;
        }

        if (show && adsList != null) {
            adsList.setVisibility(View.VISIBLE);
            // The adapter is given the same ads list that the click handler indexes into.
            AdGridAdapter adapter = new AdGridAdapter(activity, R.layout.ads_listitem_backdialog, ads);
            adsList.setAdapter(adapter);
            adsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is used directly as an index into ads, which relies on the adapter
                    // showing ads in list order.
                    String pck = ads.get(position).getPackageName();
                    // The click count is queued before the app is opened, and opening does not
                    // wait for the request to finish.
                    countClick(pck);
                    AdNavigator.openApp(activity, pck);
                }
            });
        }

    }


}
