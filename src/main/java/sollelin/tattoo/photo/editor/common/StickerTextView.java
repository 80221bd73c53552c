/*
 * A StickerView whose content is a centred TextView, with setters for its text, colour and font. A
 * colour picked with the colour button becomes the text colour.
 */
package sollelin.tattoo.photo.editor.common;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import sollelin.tattoo.photo.editor.activity.Constants;

/** A text sticker: the colour picked with the colour button becomes its text colour. */
public class StickerTextView extends StickerView {
    public StickerTextView(Activity activity, LinearLayout seekLayout, SeekBar seekBar, LinearLayout colorButton) {
        // Always uses the default control icons from Constants; the text starts at 30 scaled
        // pixels.
        super(activity, new TextView(activity), Constants.clipArtIcons, seekLayout, seekBar, colorButton);
        ((TextView) content).setGravity(Gravity.CENTER);
        ((TextView) content).setTextSize(30);
    }

    public void setText(String text) {
        ((TextView) content).setText(text);
    }

    public void setTextColor(int color) {
        ((TextView) content).setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        ((TextView) content).setTypeface(typeface);
    }

    @Override
    protected void applyColor(int color) {
        setTextColor(color);
    }
}
