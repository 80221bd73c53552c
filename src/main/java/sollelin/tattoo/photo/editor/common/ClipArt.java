/*
 * A StickerView whose content is an ImageView holding its own copy of the picked sticker drawable.
 * A colour picked with the colour button recolours that image.
 */
package sollelin.tattoo.photo.editor.common;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import sollelin.tattoo.photo.editor.activity.AppData;

/** A tattoo sticker: shows the sticker picked last, AppData.selectedSticker, tinted by the colour. */
public class ClipArt extends StickerView {
    public ClipArt(Activity activity, int[] icons, LinearLayout seekLayout, SeekBar seekBar, LinearLayout colorButton) {
        // stickerImage is static so that it can build the content before the super constructor
        // runs.
        super(activity, stickerImage(activity), icons, seekLayout, seekBar, colorButton);
    }

    private static ImageView stickerImage(Activity activity) {
        ImageView image = new ImageView(activity);
        // A drawable of its own, so the tint of one sticker leaves the others picked the same.
        image.setImageDrawable(AppData.selectedSticker.getConstantState().newDrawable(activity.getResources()));
        return image;
    }

    public void deselect() {
        setControlItemsHidden();
    }

    /**
     * A colour filter given as a single colour uses SRC_ATOP, so the sticker takes the colour
     * while its shape and transparency stay.
     */
    @Override
    protected void applyColor(int color) {
        ((ImageView) content).setColorFilter(color);
    }
}
