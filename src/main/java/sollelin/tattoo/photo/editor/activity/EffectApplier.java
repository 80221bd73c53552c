package sollelin.tattoo.photo.editor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

// SKELETON: to be written
public class EffectApplier {
    public EffectApplier(Activity activity) {
    }

    public void applyEffect(String effect, Bitmap source, ImageView target) {
    }

    public void applyTint(View swatch, Bitmap source, ImageView target) {
    }
}
