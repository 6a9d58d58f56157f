/*
 * Builds a bottom share sheet. The Builder holds the channels, an image-url prefix and an item
 * listener. create() lays out a four-column grid filled by ShareDialogAdapter, with a cancel row
 * below it, and returns a new dialog on every call. The listener receives the dialog and the
 * tapped grid position as which, which indexes into the channels list.
 */
package com.calvatra.hengan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatra.hengan.R;
import com.calvatra.hengan.adapter.ShareDialogAdapter;
import com.calvatra.hengan.dto.ShareChannelDTO;

import java.util.List;

/**
 * Bottom dialog with the share channels in a grid. A tap dismisses it and reports the channel's
 * position in the list to the item listener.
 */
public class ShareDialog extends Dialog {

    /**
     * Private, so only the Builder can make one, always with the CustomDialog style.
     */
    private ShareDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static class Builder {
        private final Context context;
        private final List<ShareChannelDTO> channels;
        /**
         * Starts as an empty string, so the adapter gets no prefix rather than null when
         * setDomainImg is never called.
         */
        private String domainImg = "";
        private DialogInterface.OnClickListener itemClick;

        public Builder(Context context, List<ShareChannelDTO> channels) {
            this.context = context;
            this.channels = channels;
        }

        /** Prefix of each channel's imgHref. */
        public Builder setDomainImg(String domainImg) {
            this.domainImg = domainImg;
            return this;
        }

        public Builder setItemClick(DialogInterface.OnClickListener itemClick) {
            this.itemClick = itemClick;
            return this;
        }

        public ShareDialog create() {
            final ShareDialog dialog = new ShareDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);

            GridView grid = new GridView(context);
            // Four columns: six channels fill a row of 4 and a row of 2.
            grid.setNumColumns(4);
            grid.setAdapter(new ShareDialogAdapter(context, channels, domainImg));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The final local dialog is what the click handler dismisses and hands on. The
                    // dialog closes before the listener runs.
                    dialog.dismiss();
                    if (itemClick != null) {
                        // which here is the grid position (0, 1, 2...), not one of the
                        // DialogInterface BUTTON constants.
                        itemClick.onClick(dialog, position);
                    }
                }
            });
            content.addView(grid);

            TextView cancel = new TextView(context);
            cancel.setText(R.string.common_cancel);
            cancel.setTextColor(context.getResources().getColor(R.color.text_dark));
            cancel.setTextSize(16);
            cancel.setGravity(Gravity.CENTER);
            // 14 dp of padding above and below the cancel text.
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            cancel.setPadding(0, padding, 0, padding);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses, and the item listener is not called.
                    dialog.dismiss();
                }
            });
            content.addView(cancel);

            dialog.setContentView(content);
            // A touch outside also closes the dialog without any item callback.
            dialog.setCanceledOnTouchOutside(true);
            // Window settings come after setContentView: pinned to the bottom, full width, and as
            // tall as the grid plus the cancel row.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
