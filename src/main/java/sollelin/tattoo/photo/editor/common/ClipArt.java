package sollelin.tattoo.photo.editor.common;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.SeekBar;

// SKELETON: to be written
public class ClipArt extends StickerView {
    public ClipArt(Activity activity, int[] icons, LinearLayout seekLayout, SeekBar seekBar, LinearLayout colorButton) {
        super(activity);
    }

    public void deselect() {
    }
}
