package com.flask.colorpicker;

import android.content.Context;
import android.view.View;

// SKELETON: to be written
public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public ColorPickerView(Context context) {
        super(context);
    }
}
