/*
 * Called with each colour the picker reports while the user touches it.
 */
package sollelin.tattoo.photo.editor.activity;

public interface ColorChangeListener {
    void onColorChanged(int color);
}
