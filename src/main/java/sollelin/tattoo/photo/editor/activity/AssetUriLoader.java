package sollelin.tattoo.photo.editor.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

class AssetUriLoader extends UriLoader {
    protected static final String ANDROID_ASSET_SEGMENT = "android_asset";
    private static final int ASSET_PREFIX_LENGTH = (ContentResolver.SCHEME_FILE + ":///" + ANDROID_ASSET_SEGMENT + '/').length();
    private final AssetManager assetManager;

    public AssetUriLoader(Context context) {
        this.assetManager = context.getAssets();
    }

    @Override
    public boolean canHandle(ImageRequest request) {
        Uri uri = request.uri;
        // Needs the file scheme and android_asset as the first path segment.
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) &&
                (!uri.getPathSegments().isEmpty() && ANDROID_ASSET_SEGMENT.equals(uri.getPathSegments().get(0)));
    }

    @Override
    public LoadResult load(ImageRequest request, int losCost) throws IOException {
        InputStream inputStream = assetManager.open(getAssetPath(request));
        return new LoadResult(inputStream, ImageLoader.DataSource.DISK);
    }

    static String getAssetPath(ImageRequest request) {
        return request.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }
}
