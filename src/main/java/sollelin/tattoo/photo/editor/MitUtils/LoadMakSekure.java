/*
 * Loads the native library "MakSekure" once, when the class is first initialized, and declares one
 * native method that returns a string.
 */
package sollelin.tattoo.photo.editor.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    Context context;

    public native String ApplockAdsService();

    static {
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context context){
        this.context = context;
    }
}
