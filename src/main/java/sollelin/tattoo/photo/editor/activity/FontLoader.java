/*
 * Builds typefaces from two bundled asset fonts. Each call creates a new Typeface, so callers that
 * want reuse must keep the result.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    public static Typeface loadStyleTypeface(Context context){
        return Typeface.createFromAsset(context.getAssets(), "style/style1.TTF");
    }

    public static Typeface loadRobotoLightTypeface(Context context){
        return Typeface.createFromAsset(context.getAssets(),  "font/RobotoSlab-Light.ttf");
    }
}
