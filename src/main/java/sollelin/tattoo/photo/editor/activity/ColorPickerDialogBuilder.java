/*
 * Wraps an AlertDialog.Builder whose content is a single ColorPickerView. The wheel setters act on
 * that view at once and the dialog setters act on the builder, so their order does not matter.
 * build creates the dialog but does not show it. The chosen colour is read from the view only when
 * the positive button is pressed.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

/**
 * Builds a dialog around a colour wheel. The change listener hears each colour the user touches;
 * the positive button hands the selected colour to its listener.
 */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        // There is one view per builder, so every dialog built from this builder shares it.
        pickerView = new ColorPickerView(context);
        builder.setView(pickerView);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        pickerView.setSelectedColor(color);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        pickerView.setWheelType(wheelType);
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setColorChangeListener(final ColorChangeListener listener) {
        pickerView.setOnColorSelectedListener(new ColorPickerView.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // Fires on every selection, whether or not the positive button is pressed later.
                listener.onColorChanged(color);
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read at click time, so it is the last colour touched, or the initial colour if
                // the user touched none.
                int selectedColor = pickerView.getSelectedColor();
                // Only one colour is selected, so allColors holds just that one.
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // A null listener still closes the dialog, because AlertDialog buttons dismiss after their
        // listener runs.
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
