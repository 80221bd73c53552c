package sollelin.tattoo.photo.editor.MitUtils.AdsGridServiceUtils;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import sollelin.tattoo.photo.editor.activity.AssetUriLoader;
import sollelin.tattoo.photo.editor.activity.BitmapCache;

public class AppController extends Application {

	// GA Stuff
	public final static String GA_TRACKING_ID = "UA-00000000-0";

	public enum TrackerType {
		APP_TRACKER,
		GLOBAL_TRACKER,
	}

	public static final String TAG = AppController.class.getSimpleName();

	private static AppController instance;
	private RequestQueue requestQueue;

	private ImageLoader imageLoader;

	public static synchronized AppController getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here, so getInstance returns null until the application object has been created.
		instance = this;
		Picasso.setSingletonInstance(new Picasso.Builder(this).addRequestHandler(new AssetUriLoader(this)).build());
	}

	public RequestQueue getRequestQueue() {
		// lazy initialize the request queue, the queue instance will be
		// created when it is accessed for the first time
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return requestQueue;
	}

	/**
	 * Returns the {@link ImageLoader} for this application.
	 * 
	 * @return {@link ImageLoader}
	 */
	public ImageLoader getImageLoader() {
		// The queue is fetched first, so the image loader is always built with the lazily created
		// queue.
		RequestQueue requestQueue = getRequestQueue();
		if (imageLoader == null) {
			imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		}

		return imageLoader;

	}

	public <T> void sendRequest(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Every request added here shares TAG, as does any sendRequest call given an empty tag, so
		// cancelPendingRequests(TAG) cancels them all.
		req.setTag(TAG);

		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// If no request was ever queued there is nothing to cancel, and this does not create the
		// queue.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

}
