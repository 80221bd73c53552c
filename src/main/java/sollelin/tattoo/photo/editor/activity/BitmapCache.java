/*
 * An LRU bitmap cache for Volley's ImageLoader. Entries are weighed by bitmapSizeInKb, so the
 * maximum size is a budget in kilobytes, one eighth of the heap limit by default.
 */
package sollelin.tattoo.photo.editor.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSizeInKb(key, value);
    }

    public BitmapCache() {
        this(defaultCacheSize());
    }

    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    public static int defaultCacheSize() {
        // For example, a 256 MB heap limit gives 262144 KB / 8 = 32768 KB.
        return (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    }

    protected int bitmapSizeInKb(String url, Bitmap bitmap) {
        // Integer division rounds down, so a bitmap under 1024 bytes counts as 0 KB.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
