/*
 * A sticker's life starts in the constructor, which lays out the content and controls, wires the
 * remove and scale controls and selects the new sticker. A drag on the body past the touch slop
 * moves the sticker. A tap goes through performClick: the click listener deselects the stickers,
 * then select takes over the shared seek bar and colour button. The seek bar, its layout and the
 * colour button are shared by every sticker, and the sticker selected last owns them until
 * setControlItemsHidden releases them.
 */
package sollelin.tattoo.photo.editor.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;

import sollelin.tattoo.photo.editor.activity.ColorPickerClickListener;
import sollelin.tattoo.photo.editor.activity.ColorPickerDialogBuilder;

/**
 * A sticker on the editor's canvas: the content view inside a frame, a remove control on the
 * top-left corner and a scale and rotate handle on the bottom-right one. Dragging the sticker
 * moves it and a tap selects it. While it is selected, the frame and controls show and the seek
 * bar and colour button act on it; subclasses supply the content and how a colour applies.
 */
public abstract class StickerView extends FrameLayout {
    protected final View content;
    /**
     * Package-visible, so code in this package can reach the controls.
     */
    final ImageView removeButton, scaleButton;
    /**
     * Stroke only, with no fill, so as the content's background it draws just a white outline.
     */
    private final GradientDrawable frame = new GradientDrawable();
    private final LinearLayout seekLayout, colorButton;
    private final SeekBar seekBar;
    /**
     * How far a finger may move before a touch counts as a drag.
     */
    private final int touchSlop;
    /**
     * touchX and touchY hold the raw down point and startX and startY the sticker's position then.
     * baseDistance and baseAngle are the handle's reference at scale 1 and rotation 0.
     */
    private float touchX, touchY, startX, startY, baseDistance, baseAngle;
    private boolean dragged;

    /** icons holds the remove control drawable, then the scale and rotate handle drawable. */
    public StickerView(Activity activity, View content, int[] icons, LinearLayout seekLayout, SeekBar seekBar,
            LinearLayout colorButton) {
        super(activity);
        this.content = content;
        this.seekLayout = seekLayout;
        this.seekBar = seekBar;
        this.colorButton = colorButton;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // 30 dp: at density 2 that is 60 px, with content margins of 30 px.
        int controlSize = (int) (30 * density);
        frame.setStroke((int) (2 * density), Color.WHITE);

        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Half-size margins put the centre of each control on a corner of the content.
        contentParams.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        addView(content, contentParams);
        removeButton = new ImageView(activity);
        removeButton.setImageResource(icons[0]);
        addView(removeButton, new LayoutParams(controlSize, controlSize, Gravity.TOP | Gravity.LEFT));
        scaleButton = new ImageView(activity);
        scaleButton.setImageResource(icons[1]);
        addView(scaleButton, new LayoutParams(controlSize, controlSize, Gravity.BOTTOM | Gravity.RIGHT));

        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing also hides the seek layout, since no sticker is selected afterwards.
                setControlItemsHidden();
                StickerView.this.seekLayout.setVisibility(GONE);
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        scaleButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The sticker scales and turns about its centre, which follows the finger's
                // distance and angle from that centre.
                int[] parentLocation = new int[2];
                ((View) getParent()).getLocationOnScreen(parentLocation);
                // The centre in screen coordinates: the parent's screen position plus the
                // sticker's position plus half its size. Scaling and rotating keep this centre in
                // place because the default pivot is the middle.
                float dx = event.getRawX() - (parentLocation[0] + getX() + getWidth() / 2f);
                float dy = event.getRawY() - (parentLocation[1] + getY() + getHeight() / 2f);
                float distance = (float) Math.hypot(dx, dy);
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Keeps ZoomView and other parents from taking the gesture away mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Dividing by the current scale makes the gesture continue from it: at scale
                    // 1.5 with the finger 150 px away the base is 100, and moving the finger to
                    // 200 px gives scale 2.
                    baseDistance = distance / getScaleX();
                    // The same holds for rotation: at 30 degrees with the finger at 75 degrees the
                    // base is 45, so the sticker does not jump.
                    baseAngle = angle - getRotation();
                } else {
                    setScaleX(distance / baseDistance);
                    setScaleY(distance / baseDistance);
                    setRotation(angle - baseAngle);
                }
                // Consumes every event, so the body's own handler never sees touches on the
                // handle.
                return true;
            }
        });
        select();
    }

    /** Applies a colour picked with the colour button to the content. */
    protected abstract void applyColor(int color);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates, as the sticker moves under the finger.
        float dx = event.getRawX() - touchX, dy = event.getRawY() - touchY;
        // On ACTION_DOWN, dx and dy come from the previous gesture and are not used.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                touchX = event.getRawX();
                touchY = event.getRawY();
                startX = getX();
                startY = getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the drag stays on for the rest of the gesture, even if the
                // finger comes back.
                if (Math.hypot(dx, dy) > touchSlop)
                    dragged = true;
                if (dragged) {
                    // Offsets are measured from the start position, not added step by step, so
                    // rounding does not build up.
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag is not a tap.
                if (!dragged)
                    performClick();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Runs the click listener first, which deselects every sticker on the canvas, then selects
     * this one.
     */
    @Override
    public boolean performClick() {
        // super.performClick also plays the click sound and sends the accessibility event.
        boolean handled = super.performClick();
        select();
        return handled;
    }

    private void select() {
        content.setBackground(frame);
        removeButton.setVisibility(VISIBLE);
        scaleButton.setVisibility(VISIBLE);
        seekLayout.setVisibility(VISIBLE);
        // At alpha 1 with a max of 100 this gives progress 100. The progress is set before the new
        // listener is attached.
        seekBar.setProgress(Math.round(content.getAlpha() * seekBar.getMax()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 50 of 100 gives alpha 0.5.
                content.setAlpha((float) progress / seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        colorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh dialog that opens on red, whatever the sticker's current
                // colour.
                ColorPickerDialogBuilder.with(getContext()).setTitle("Choose color").initialColor(Color.RED)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12)
                        .setPositiveButton("Done", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // applyColor runs on the sticker that set this listener, which is
                                // this one.
                                applyColor(selectedColor);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("Cancel", null).build().show();
            }
        });
    }

    /**
     * Deselects the sticker: hides its frame and controls and detaches the seek bar and colour
     * button from it. The canvas deselects every sticker before it selects one, so the seek bar
     * and colour button are this sticker's when this runs.
     */
    public void setControlItemsHidden() {
        // The seek layout stays visible here; only removal hides it.
        content.setBackground(null);
        removeButton.setVisibility(GONE);
        scaleButton.setVisibility(GONE);
        // Clearing the listeners keeps a deselected sticker from reacting to the shared controls.
        seekBar.setOnSeekBarChangeListener(null);
        colorButton.setOnClickListener(null);
    }
}
