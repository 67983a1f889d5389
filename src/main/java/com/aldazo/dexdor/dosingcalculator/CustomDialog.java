/*
 * Builds a titleless dialog from the custom_dialog layout. The Builder collects two titles, an
 * HTML message, and a text and listener for each of two buttons. create() inflates the layout and
 * fills each view from those fields. A button click only forwards the dialog and BUTTON_POSITIVE
 * or BUTTON_NEGATIVE to its listener, so closing the dialog is up to that listener.
 */
package com.aldazo.dexdor.dosingcalculator;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * The disclaimer dialog: two titles, a message in HTML and two buttons, on its own layout.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters may be called in any order, and each returns the builder for chaining. Nothing
     * reaches a view until create() runs.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String secondTitle;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonListener;
        private DialogInterface.OnClickListener negativeButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSecondTitle(String secondTitle) {
            this.secondTitle = secondTitle;
            return this;
        }

        /**
         * The message is HTML, so a part in <i> shows in italics.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveButtonText = text;
            positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeButtonText = text;
            negativeButtonListener = listener;
            return this;
        }

        /**
         * Each call makes a new CustomDialog from the builder's current field values, so one
         * builder can produce several dialogs.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // The no-title feature has to be requested before setContentView, or the window
            // throws. It also hides the system title, leaving only the layout's two titles.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog_second_title)).setText(secondTitle);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
            setButton(dialog, R.id.dialog_positive, positiveButtonText, positiveButtonListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, R.id.dialog_negative, negativeButtonText, negativeButtonListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void setButton(final CustomDialog dialog, int id, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // The id must name a Button in custom_dialog, or this assignment fails with a cast
            // error.
            Button button = dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes this dialog and the fixed button constant, as an AlertDialog button
                    // would. The listener is called without a null check, so each button needs one
                    // set before it is clicked.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
