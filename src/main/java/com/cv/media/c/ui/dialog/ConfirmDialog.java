/*
 * Builds its whole UI in the constructor from the confirm_dialog layout, filling in the four texts
 * and wiring both buttons to the listener.
 */
package com.cv.media.c.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cv.media.aar.R;

/**
 * A dialog with a title, a message and a confirm and a cancel button. Each button calls its
 * listener method and dismisses the dialog.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context, String title, String message, String confirm, String cancel,
                         ConfirmListener listener) {
        super(context);
        // This must come before setContentView, because Android refuses window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        ((TextView) findViewById(R.id.confirm_title)).setText(title);
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
        Button agree = findViewById(R.id.confirm_agree);
        agree.setText(confirm);
        agree.setOnClickListener(v -> {
            // The listener runs before dismiss(), so it acts while the dialog is still showing.
            listener.onConfirm();
            dismiss();
        });
        Button refuse = findViewById(R.id.confirm_refuse);
        refuse.setText(cancel);
        refuse.setOnClickListener(v -> {
            listener.onCancel();
            // Closing the dialog any other way, such as with a back press, calls neither listener
            // method.
            dismiss();
        });
    }
}
