/*
 * Builder gathers the title, the button texts and the listeners, and create then inflates
 * dialog_reminder, hides its content line and wires both buttons. For that reason every setter has
 * to run before create. The returned dialog is not shown, so the caller calls show on it.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobkid.coolmove.R;

/**
 * Yes/no question built with Builder: a title and two buttons. Each button passes the dialog and
 * its DialogInterface.BUTTON_* code to its listener, which dismisses the dialog itself.
 */
public class DeleteChangCiDialog extends Dialog {

    public DeleteChangCiDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * Setters return the Builder so the calls can be chained; values set after create do not reach
     * a dialog that was already made.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public DeleteChangCiDialog create() {
            final DeleteChangCiDialog dialog = new DeleteChangCiDialog(context);
            View layout = View.inflate(context, R.layout.dialog_reminder, null);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
            Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
            Button btnCancle = (Button) layout.findViewById(R.id.btn_cancle);
            // A title left unset gives null, which shows as empty text.
            tvTitle.setText(title);
            // This dialog does not use the layout's content line, so the line is removed from the
            // layout rather than left blank.
            tvContent.setVisibility(View.GONE);
            bindButton(dialog, btnConfirm, positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, btnCancle, negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // The content is set after both buttons are bound, and the dialog is returned without
            // being shown.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * A button without text is hidden; one without a listener just closes the dialog.
         */
        private void bindButton(final DeleteChangCiDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides the button; an empty string still shows a blank, clickable button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, closing is left to that listener: if it does not call
                    // dismiss, the dialog stays open.
                    if (listener != null) {
                        // which is BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2), so one listener
                        // can serve both buttons and tell them apart.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
