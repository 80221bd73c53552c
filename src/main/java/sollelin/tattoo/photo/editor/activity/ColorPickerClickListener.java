/*
 * Receives the colour chosen when the dialog's positive button is pressed.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
