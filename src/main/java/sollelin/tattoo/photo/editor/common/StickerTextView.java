package sollelin.tattoo.photo.editor.common;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.SeekBar;

// SKELETON: to be written
public class StickerTextView extends StickerView {
    public StickerTextView(Activity activity, LinearLayout seekLayout, SeekBar seekBar, LinearLayout colorButton) {
        super(activity);
    }

    public void settext(String text) {
    }

    public void settextcolor(int color) {
    }

    public void settypeface(Typeface typeface) {
    }
}
