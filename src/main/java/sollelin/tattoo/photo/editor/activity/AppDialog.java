/*
 * A yes/no AlertDialog whose buttons do not close it on their own. The builder records the title,
 * message, cancelability and both buttons, then creates the dialog and hands it the two listeners.
 * onCreate replaces the buttons' stock click handling with calls to those listeners, passing the
 * dialog and the button id, so closing is up to the listener.
 */
package sollelin.tattoo.photo.editor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The app's yes/no dialog: a title, a message and two buttons that call the listeners given. A
 * button leaves the dialog open; its listener dismisses it.
 */
public class AppDialog extends AlertDialog {
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Protected, so dialogs come from AppDialogBuilder.create, which sets the listeners before the
     * dialog is shown.
     */
    protected AppDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The buttons exist only once the AlertDialog has built its layout, so this call must come
        // before bindButton.
        super.onCreate(savedInstanceState);
        bindButton(BUTTON_POSITIVE, positiveListener);
        bindButton(BUTTON_NEGATIVE, negativeListener);
    }

    /**
     * A null listener makes the button do nothing at all, not even close the dialog.
     */
    private void bindButton(final int which, final DialogInterface.OnClickListener listener) {
        getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AppDialog.this, which);
                }
            }
        });
    }

    public static class AppDialogBuilder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Back or a tap outside cancels the dialog unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public AppDialogBuilder(Context context) {
            this.context = context;
        }

        public AppDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AppDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AppDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AppDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AppDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AppDialog create() {
            AppDialog dialog = new AppDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            // Registering the buttons makes them appear with their text; onCreate then overrides
            // their stock click behaviour.
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            // Kept on the dialog so that onCreate can bind them later.
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            return dialog;
        }
    }
}
