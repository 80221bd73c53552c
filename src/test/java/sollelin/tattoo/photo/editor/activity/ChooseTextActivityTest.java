/*
 * Drives the text chooser from the edit screen and checks what reaches the edit screen as text
 * stickers. It closes the chooser both ways, then edits the text, font and colour while watching
 * the live preview. It returns the result to the edit screen through the shadow activity and
 * inspects the stickers added to the canvas. pickColor is public and static, so other tests can
 * answer the colour dialog the same way.
 */
package sollelin.tattoo.photo.editor.activity;

import static android.app.Activity.*;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import sollelin.tattoo.photo.editor.AppTestBase;
import sollelin.tattoo.photo.editor.R;
import sollelin.tattoo.photo.editor.common.*;

public class ChooseTextActivityTest extends AppTestBase {

    /**
     * Touches the wheel at its horizontal centre and at fraction fy of its height, then presses OK
     * when done is true and Cancel otherwise. The first idle lets the dialog show; the last lets
     * the click's callbacks run. The wheel's selected colour is returned even after Cancel.
     */
    public static int pickColor(float fy, boolean done) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wheel is the first child of the dialog's custom-view container.
        ColorPickerView wheel = (ColorPickerView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                wheel.getWidth() / 2f, wheel.getHeight() * fy, 0));
        dialog.getButton(done ? BUTTON_POSITIVE : BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return wheel.getSelectedColor();
    }

    @Test
    public void textIsChosenAndPlaced() throws Exception {
        // Both the close icon and the top strip must finish the chooser with RESULT_CANCELED.
        for (int id : new int[]{R.id.img_closeaddtext, R.id.view_topaddtext}) {
            ChooseTextActivity close = Robolectric.buildActivity(ChooseTextActivity.class).setup().get();
            close.findViewById(id).performClick();
            assertTrue(close.isFinishing());
            assertEquals(RESULT_CANCELED, shadowOf(close).getResultCode());
        }
        EditActivity edit = StickerTest.edit();
        edit.findViewById(R.id.btn_addnewtext).performClick();
        // The edit screen's own request is reused to build the chooser and later to return its
        // result, so request codes and extras match.
        Intent request = shadowOf(edit).getNextStartedActivity();
        ChooseTextActivity choose = Robolectric.buildActivity(ChooseTextActivity.class, request).setup().get();
        EditText field = choose.findViewById(R.id.edt_addtext);
        TextView preview = choose.previewText;
        assertEquals("Hello", field.getText().toString());
        assertEquals("Hello", preview.getText().toString());
        field.setText("Ink");
        assertEquals("Ink", preview.getText().toString());
        Spinner spinner = choose.findViewById(R.id.spn_textStyle);
        // Spinner position 1 is "Serif", and the assertion below ties it to the asset
        // style/style2.ttf; idle() lets the selection listener run first.
        assertEquals("Serif", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Typeface font = Typeface.createFromAsset(choose.getAssets(), "style/style2.ttf");
        assertEquals(font, preview.getTypeface());
        View bottom = choose.findViewById(R.id.layout_addtextBottom);
        // Empty text is refused: the chooser stays open and shows a toast.
        field.setText("");
        bottom.performClick();
        assertFalse(choose.isFinishing());
        assertEquals("Please Add Text First", ShadowToast.getTextOfLatestToast());
        // Confirmed before any colour pick: the sticker shows the preview's colour.
        field.setText("Plain");
        bottom.performClick();
        // The returned intent makes the edit screen add a text sticker as canvas child 0.
        shadowOf(edit).receiveResult(request, RESULT_OK, shadowOf(choose).getResultIntent());
        ViewGroup canvas = edit.findViewById(R.id.img_background);
        TextView plain = (TextView) ((StickerTextView) canvas.getChildAt(0)).getChildAt(0);
        assertEquals(preview.getCurrentTextColor(), plain.getCurrentTextColor());
        assertEquals(font, plain.getTypeface());

        choose = Robolectric.buildActivity(ChooseTextActivity.class, request).setup().get();
        preview = choose.previewText;
        field = choose.findViewById(R.id.edt_addtext);
        bottom = choose.findViewById(R.id.layout_addtextBottom);
        View colorButton = choose.findViewById(R.id.btn_coloraddtext);
        colorButton.performClick();
        // A cancelled pick must leave the preview at its default white.
        pickColor(0.9f, false);
        assertEquals(Color.WHITE, preview.getCurrentTextColor());
        colorButton.performClick();
        int color = pickColor(0.9f, true);
        assertEquals(color, preview.getCurrentTextColor());
        field.setText("Ink");
        bottom.performClick();
        assertEquals(RESULT_OK, shadowOf(choose).getResultCode());
        shadowOf(edit).receiveResult(request, RESULT_OK, shadowOf(choose).getResultIntent());

        // The second sticker is canvas child 1.
        TextView text = (TextView) ((StickerTextView) canvas.getChildAt(1)).getChildAt(0);
        assertEquals("Ink", text.getText().toString());
        assertEquals(color, text.getCurrentTextColor());
        // The edit screen's colour button recolours the selected text; a pick at 0.1 of the height
        // must give a different colour from the one at 0.9.
        edit.findViewById(R.id.btn_setcolor).performClick();
        assertEquals(pickColor(0.1f, true), text.getCurrentTextColor());
        assertNotEquals(color, text.getCurrentTextColor());
    }
}
