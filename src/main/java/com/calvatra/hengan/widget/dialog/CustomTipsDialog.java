package com.calvatra.hengan.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calvatra.hengan.R;

/**
 * Asks the user to confirm and shows itself at once. The confirm button calls onSure; the cancel
 * button only dismisses. Either button closes the dialog.
 */
public abstract class CustomTipsDialog extends AlertDialog {

    public CustomTipsDialog(Context context, String title, String content) {
        super(context);
        setTitle(title);
        setMessage(content);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.common_cancel), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, context.getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSure();
            }
        });
        show();
    }

    protected abstract void onSure();
}
