// Stand-in for the colour picker library's wheel view, which no registry serves: only the members
// that the app calls. It draws a wheel of colour dots, density rings from the white centre out to
// full saturation with the hue going round, and picks the dot nearest to where the user touches.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    /** FLOWER dots grow towards the rim; CIRCLE dots keep one size. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> dots = new ArrayList<>();
    private int density = 10;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int selectedColor = Color.WHITE;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
        dots.clear();
        invalidate();
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        dots.clear();
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = MeasureSpec.getSize(widthMeasureSpec);
        if (side == 0) {
            side = (int) (250 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        dots.clear();
    }

    /** Each dot is {x, y, radius, colour}. */
    private List<float[]> dots() {
        if (dots.isEmpty() && getWidth() > 0) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            float step = Math.min(cx, cy) / (density + 0.5f);
            for (int ring = 0; ring <= density; ring++) {
                float r = ring * step;
                int count = ring == 0 ? 1 : Math.max(6, Math.round((float) (2 * Math.PI * ring)));
                float size = wheelType == WHEEL_TYPE.FLOWER ? step * (0.25f + 0.2f * ring / density) : step * 0.4f;
                for (int i = 0; i < count; i++) {
                    double angle = 2 * Math.PI * i / count;
                    int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), (float) ring / density, 1f});
                    dots.add(new float[]{cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), size, color});
                }
            }
        }
        return dots;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] dot : dots()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) dot[3]);
            canvas.drawCircle(dot[0], dot[1], dot[2], paint);
            if ((int) dot[3] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(dot[0], dot[1], dot[2] * 1.4f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] nearest = null;
        float best = Float.MAX_VALUE;
        for (float[] dot : dots()) {
            float dx = dot[0] - event.getX(), dy = dot[1] - event.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = dot;
            }
        }
        // Any touch action, down, move or up, selects the nearest dot and calls the listener at
        // once; in the library the selection listeners are called only when the finger lifts.
        if (nearest != null) {
            setSelectedColor((int) nearest[3]);
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
