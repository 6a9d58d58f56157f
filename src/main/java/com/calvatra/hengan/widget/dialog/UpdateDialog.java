/*
 * Builds an update prompt entirely in code: a padded vertical card with a centered title that
 * names the version, and a full-width button below it. The card becomes the content of a dialog in
 * the CustomDialog style. The constructor ends by showing the dialog, so creating an instance is
 * enough to display it. A click on the button dismisses the dialog and then hands control to the
 * subclass's onSure.
 */
package com.calvatra.hengan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatra.hengan.R;

/**
 * Tells the user that a newer version is out and shows itself at once. Its button calls onSure,
 * where the caller opens the download.
 */
public abstract class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, String version) {
        super(context, R.style.CustomDialog);
        float density = context.getResources().getDisplayMetrics().density;
        // Twenty density-independent pixels converted to device pixels. At density 3 this is 60,
        // used for the card's padding and the button's top margin, and halved to 30 for the
        // button's vertical padding.
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.shape_white_bg);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("发现新版本 " + version);
        title.setTextColor(context.getResources().getColor(R.color.text_dark));
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView sure = new TextView(context);
        sure.setText("立即更新");
        sure.setTextColor(Color.WHITE);
        sure.setTextSize(16);
        sure.setGravity(Gravity.CENTER);
        sure.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        sure.setPadding(0, pad / 2, 0, pad / 2);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(sure, lp);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes first, so the dialog is already closed when onSure runs.
                dismiss();
                onSure();
            }
        });

        // The card is 280dp wide (840 pixels at density 3) and as tall as its content.
        setContentView(root, new LinearLayout.LayoutParams((int) (280 * density), LinearLayout.LayoutParams.WRAP_CONTENT));
        show();
    }

    protected abstract void onSure();
}
