package sollelin.tattoo.photo.editor.common;

import android.content.Context;
import android.widget.FrameLayout;

// SKELETON: to be written
public abstract class StickerView extends FrameLayout {
    public StickerView(Context context) {
        super(context);
    }

    public void setControlItemsHidden() {
    }
}
