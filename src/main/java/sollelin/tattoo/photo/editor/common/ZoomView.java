/*
 * Pinch and pan act on the first child's scale and translation, not on its layout.
 * onInterceptTouchEvent decides when to take a gesture away from the children; after that,
 * onTouchEvent feeds the scale detector and pans by how far the pointers' mean moves. Both share
 * lastX and lastY, which must be re-anchored whenever a finger goes down or up. moveTo is the one
 * place where the translation is written and clamped.
 */
package sollelin.tattoo.photo.editor.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Zoom-and-pan container of the editor canvas. While zoom is enabled, two fingers pinch to zoom
 * (1x to 4x) and a drag pans the zoomed canvas, kept within view. The zoom is applied to the child
 * as its scale and translation, so taps on the child and its stickers still reach them. While zoom
 * is disabled, touches go to the children untouched and the canvas keeps its zoom.
 */
public class ZoomView extends FrameLayout {
    /**
     * Upper bound only; onScale holds the lower bound of 1.
     */
    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    /**
     * False until setZoomEnabled(true) is called.
     */
    private boolean zoomEnabled;
    // Last focus point (mean of the pointers down) in this view's coordinates.
    private float lastX, lastY;

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                View child = getChildAt(0);
                float scale = child.getScaleX();
                // For example, scale 3 with a factor of 1.5 gives 4.5, which is clamped to 4.
                float newScale = Math.max(1f, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
                // The child point under the focus stays under it.
                float ratio = newScale / scale;
                float fx = detector.getFocusX() - child.getLeft();
                float fy = detector.getFocusY() - child.getTop();
                child.setScaleX(newScale);
                child.setScaleY(newScale);
                moveTo(child, fx - (fx - child.getTranslationX()) * ratio,
                        fy - (fy - child.getTranslationY()) * ratio);
                return true;
            }
        });
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With zoom off or no child, nothing is intercepted.
        if (!zoomEnabled || getChildCount() == 0) {
            return false;
        }
        // Every event goes to the detector, even the ones not intercepted, so it sees the whole
        // gesture.
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                trackFocus(ev, false);
                // The first finger passes through, so a tap still reaches the canvas and its
                // stickers.
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                trackFocus(ev, false);
                // A second finger means a pinch, so the gesture is taken over and the children get
                // a cancel.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag takes over from the children only when there is something to pan.
                return getChildAt(0).getScaleX() > 1f
                        && Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!zoomEnabled || getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        scaleDetector.onTouchEvent(ev);
        // Only moves pan, by how far the focus shifts; downs and pointer changes just re-anchor
        // the focus.
        trackFocus(ev, ev.getActionMasked() == MotionEvent.ACTION_MOVE);
        return true;
    }

    private void trackFocus(MotionEvent ev, boolean pan) {
        // A lifting finger is still in its event, so it is left out of the mean; otherwise the
        // focus and the next pan would jump.
        int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != skip) {
                x += ev.getX(i);
                y += ev.getY(i);
                count++;
            }
        }
        // count is at least 1, since POINTER_UP always leaves another finger down.
        x /= count;
        y /= count;
        if (pan) {
            View child = getChildAt(0);
            moveTo(child, child.getTranslationX() + x - lastX, child.getTranslationY() + y - lastY);
        }
        lastX = x;
        lastY = y;
    }

    /** Scales about the child's top left corner and keeps the scaled child covering its bounds. */
    private void moveTo(View child, float tx, float ty) {
        // Pivot 0 makes the translation the offset of the child's top left corner, which the clamp
        // below and onScale rely on.
        child.setPivotX(0);
        child.setPivotY(0);
        float scale = child.getScaleX();
        // For example, a width of 1000 at scale 2 allows tx from -1000 to 0, so the right edge
        // never comes inside the view; at scale 1 tx is always 0.
        child.setTranslationX(Math.max(child.getWidth() * (1 - scale), Math.min(0, tx)));
        child.setTranslationY(Math.max(child.getHeight() * (1 - scale), Math.min(0, ty)));
    }
}
