/*
 * Builds the popup's rows in code, one per entry of texts and in that order. A row's icon comes
 * from the entry at the same index of imgUrls and is loaded by Universal Image Loader's shared
 * instance. The click listener is read only when a row is tapped, so it can be set at any time
 * after construction.
 */
package com.calvatra.hengan.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvatra.hengan.http.callback.Listener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Drop-down list under the title bar's right button: one row per text, with the icon at the same
 * index when its url is not empty. A tap dismisses the window and reports the row's index.
 */
public class PopListWindow extends PopupWindow {
    /**
     * A tap with this still null only dismisses the window.
     */
    private Listener<Integer> itemClickListener;

    public PopListWindow(Context context, List<String> texts, List<String> imgUrls) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < texts.size(); i++) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (15 * density), (int) (10 * density), (int) (20 * density), (int) (10 * density));
            // imgUrls may be null or shorter than texts. With 3 texts and 2 urls, the third row
            // gets no icon, and an empty url also means no icon.
            String url = imgUrls != null && i < imgUrls.size() ? imgUrls.get(i) : null;
            if (!TextUtils.isEmpty(url)) {
                ImageView icon = new ImageView(context);
                // A 20 dp square icon with a 10 dp gap before the text.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density));
                lp.rightMargin = (int) (10 * density);
                row.addView(icon, lp);
                ImageLoader.getInstance().displayImage(url, icon);
            }
            TextView text = new TextView(context);
            text.setText(texts.get(i));
            text.setTextColor(Color.parseColor("#333333"));
            text.setTextSize(15);
            row.addView(text);
            // Keeps a fixed copy of i, so each row reports its own index.
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window closes before the listener runs.
                    dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onCallback(index);
                    }
                }
            });
            list.addView(row);
        }
        setContentView(list);
        // WRAP_CONTENT makes the window as wide as its widest row.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set and outside touches enabled, a touch outside the window dismisses
        // it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setItemClickListener(Listener<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
