package sollelin.tattoo.photo.editor.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class AssetUriLoader extends RequestHandler {
    protected static final String ANDROID_ASSET_SEGMENT = "android_asset";
    private static final int ASSET_PREFIX_LENGTH = (ContentResolver.SCHEME_FILE + ":///" + ANDROID_ASSET_SEGMENT + '/').length();
    private final AssetManager assetManager;

    public AssetUriLoader(Context context) {
        this.assetManager = context.getAssets();
    }

    @Override
    public boolean canHandleRequest(Request request) {
        Uri uri = request.uri;
        // Checking isEmpty first keeps get(0) from throwing on a file URI that has no path
        // segments.
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) &&
                (!uri.getPathSegments().isEmpty() && ANDROID_ASSET_SEGMENT.equals(uri.getPathSegments().get(0)));
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        InputStream inputStream = assetManager.open(getAssetPath(request));
        return new Result(inputStream, Picasso.LoadedFrom.DISK);
    }

    static String getAssetPath(Request request) {
        return request.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }
}
