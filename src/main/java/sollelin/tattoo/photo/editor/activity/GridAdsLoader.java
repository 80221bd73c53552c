/*
 * Fetches a list of promoted apps from the server and hands it to an AdsListener, also posting a
 * one-time download count and per-click counts. When connected, the constructor starts loading at
 * once, so a listener must be in place before the response arrives; an activity that implements
 * AdsListener becomes the listener automatically. Responses arrive asynchronously through the
 * shared queue, and parseAds fills ads and then calls notifyListener. The requests match
 * BackAdsDialog's except for the ad type value, and the install flag is shared with it.
 */
package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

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

public class GridAdsLoader {

    /**
     * Same preference file and key as BackAdsDialog, so the first of the two to load marks the
     * install for both.
     */
    private static String installPrefKey = "install_pref";
    // Ads Available
    private ArrayList<AdItem> ads;
    /**
     * Stays 0 until a response sets it; notifyListener requires the value 1.
     */
    private int adsSuccess = 0;
    // Response From Update Count
    private String updateResponse = "";
    // To Server
    private String serverUrl = "";

    private LoadMakSekure loader;


    /**
     * Read inside the request parameter callbacks for the package name.
     */
    Activity activity;
    /**
     * Can be set directly or through setListener, and is replaced in the constructor when the
     * activity implements AdsListener.
     */
    public AdsListener listener;

    public interface AdsListener {
        void onAdsLoaded(ArrayList<AdItem> ads);
    }

    public GridAdsLoader(Activity activity) {
        this.activity = activity;
        loader = new LoadMakSekure(this.activity);
        serverUrl = loader.ApplockAdsService();
        ads = new ArrayList<>();
        setListener(listener);

        // if listener as activity overwrite local listener
        if(activity instanceof AdsListener){
            // This runs after the setListener call, so an implementing activity takes precedence;
            // a later setListener call replaces it and must happen before the response for that
            // listener to be told.
            listener = (AdsListener) activity;
        }

        // When offline the constructor sends nothing; loadAds can still be called later.
        if (ConnectivityReceiver.isConnected())
            loadAds();
    }

    public void setListener(AdsListener listener){
        this.listener = listener;
    }

    /**
     * Public. Each call posts getad.php again and appends to ads without clearing it, so a second
     * call after the constructor's load adds the entries a second time.
     */
    public void loadAds() {
        if (!checkAndMarkInstalled())
            countDownload();

        fetchAds();
    }

    private boolean checkAndMarkInstalled() {
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = sharedPreferences.getBoolean(installPrefKey, false);
        if (!isInstalled) {
            sharedPreferences.edit().putBoolean(installPrefKey, true).apply();
        }
        return isInstalled;
    }

    private void notifyListener() {

        boolean show = false;

        // Success 1 with zero entries, or any other success value, sends no notification.
        if (adsSuccess == 1) {
            if (ads.size() > 0)
                show = true;
        }

        if (show && this.ads != null) {
            // The listener receives the live list rather than a copy, so later loads grow the same
            // list it holds.
            this.listener.onAdsLoaded(this.ads);
        }

    }

    private void fetchAds() {
        try {

            String API_URL = serverUrl + "getad.php";

            StringRequest postRequest = new StringRequest(Request.Method.POST, API_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseAds(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the listener is not called, so a caller waiting for ads
                    // gets no signal.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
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
                    // BackAdsDialog posts the value "4" here to the same script.
                    params.put("adtype", "3");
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

            // getInt throws if "success" is missing or not a number; notifyListener still runs
            // with adsSuccess unchanged.
            adsSuccess = jsonObj.getInt("success");

            if (adsSuccess == 1) {
                JSONArray jsonArray = jsonObj.getJSONArray("data");

                // A missing key in any entry throws and ends the loop, but entries already added
                // are kept and still reported.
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

        // Runs even after a parse failure; notifyListener decides whether to call back.
        notifyListener();

    }

    // Send Download Count

    private void countDownload() {

        try {

            // Sends only the package name; the reply goes to updateResponse and errors are
            // ignored.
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

            // Public for the listener's click handling; it posts this app's package name together
            // with the clicked one and ignores errors.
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

}
