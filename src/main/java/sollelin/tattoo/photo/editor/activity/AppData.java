/*
 * Process-wide static state that lets screens pass stickers and the finished picture without
 * intents. All of it lasts only as long as the process.
 */
package sollelin.tattoo.photo.editor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import sollelin.tattoo.photo.editor.R;

/**
 * State shared between the screens: the sticker sets that the picker shows, the sticker picked
 * last and the edited picture that NextActivity shows.
 */
public class AppData {
    /**
     * Eight sets of two drawable ids each, as many sets as Constants.tabIcons has icons.
     */
    public static int[] stickerSet1 = {R.drawable.sticker_1_1, R.drawable.sticker_1_2};
    public static int[] stickerSet2 = {R.drawable.sticker_2_1, R.drawable.sticker_2_2};
    public static int[] stickerSet3 = {R.drawable.sticker_3_1, R.drawable.sticker_3_2};
    public static int[] stickerSet4 = {R.drawable.sticker_4_1, R.drawable.sticker_4_2};
    public static int[] stickerSet5 = {R.drawable.sticker_5_1, R.drawable.sticker_5_2};
    public static int[] stickerSet6 = {R.drawable.sticker_6_1, R.drawable.sticker_6_2};
    public static int[] stickerSet7 = {R.drawable.sticker_7_1, R.drawable.sticker_7_2};
    public static int[] stickerSet8 = {R.drawable.sticker_8_1, R.drawable.sticker_8_2};

    /**
     * Must be set before a ClipArt is built, since ClipArt copies this drawable.
     */
    public static Drawable selectedSticker;
    public static Bitmap finalBitmap;
}
