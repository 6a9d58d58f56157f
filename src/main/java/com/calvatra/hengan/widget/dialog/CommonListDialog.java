/*
 * Builds a bottom-anchored choice dialog from any list by turning each element into a
 * CommonListDTO row for CommonListAdapter. Rows follow the list's order, so the reported position
 * is the element's index in items. The Builder only collects the context, items and listener;
 * create() passes them to the protected constructor.
 */
package com.calvatra.hengan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvatra.hengan.adapter.CommonListAdapter;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.dto.CommonListDTO;
import com.calvatra.hengan.http.callback.Listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of choices (e.g. "拍照", "从手机相册选择"). A tap dismisses the dialog and reports
 * the row's index to the listener.
 */
public class CommonListDialog extends Dialog {

    protected CommonListDialog(Context context, List<?> items, final Listener<Integer> listener) {
        super(context);
        // Window features must be requested before setContentView. Called later, Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        List<CommonListDTO> rows = new ArrayList<>();
        // items must not be null, and an empty list gives an empty dialog. A null element shows as
        // the text "null" through String.valueOf.
        for (Object item : items) {
            CommonListDTO dto = new CommonListDTO();
            dto.setItemValue(String.valueOf(item));
            // Every row hides the adapter's right arrow, since a row here is a choice rather than
            // a link.
            dto.setRightIconId(Param.LIST_RIGHT_ARROW_HIDE);
            rows.add(dto);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new CommonListAdapter(context, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs. With no listener, a tap only closes
                // it.
                dismiss();
                if (listener != null) {
                    listener.onCallback(position);
                }
            }
        });
        setContentView(listView);
        // Set after the content: a white background, pinned to the bottom, full screen width, and
        // as tall as its rows.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        protected Context context;
        protected List<?> items;
        protected Listener<Integer> listener;

        public Builder(Context context, List<?> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Optional; without it a tap only dismisses the dialog.
         */
        public Builder setOnItemListner(Listener<Integer> listener) {
            this.listener = listener;
            return this;
        }

        public CommonListDialog create() {
            return new CommonListDialog(context, items, listener);
        }
    }
}
