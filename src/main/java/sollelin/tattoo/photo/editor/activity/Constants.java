/*
 * Static resource tables for the editor screens: tab icons, sticker control icons and font
 * choices.
 */
package sollelin.tattoo.photo.editor.activity;

import sollelin.tattoo.photo.editor.R;

public class Constants {
    /**
     * Eight tab icons, in display order.
     */
    public static int[] tabIcons = {R.drawable.tab_1, R.drawable.tab_2, R.drawable.tab_3, R.drawable.tab_4,
            R.drawable.tab_5, R.drawable.tab_6, R.drawable.tab_7, R.drawable.tab_8};

    /**
     * The sticker controls: the remove button, then the scale and rotate handle.
     */
    public static int[] clipArtIcons = {R.drawable.ic_sticker_remove, R.drawable.ic_sticker_scale};

    /**
     * Font names shown in the text screen; fontFiles holds the file under assets/style/ for each,
     * in the same order.
     */
    public static String[] fontNames = {"Sans", "Serif", "Mono"};
    /**
     * Asset lookups are case-sensitive, so each name must match its file exactly, including the
     * case of the extension.
     */
    public static String[] fontFiles = {"style1.TTF", "style2.ttf", "style3.ttf"};
}
