package com.calvatra.hengan.widget.dialog;

import android.content.Context;

import com.calvatra.hengan.http.callback.Listener;

import java.util.List;

/**
 * The customer-service button's list of personnel labels; a tap reports the chosen index.
 */
public class CustomerServicePersonnelListDialog extends CommonListDialog {

    private CustomerServicePersonnelListDialog(Context context, List<?> items, Listener<Integer> listener) {
        super(context, items, listener);
    }

    public static class Builder extends CommonListDialog.Builder {
        public Builder(Context context, List<?> items) {
            super(context, items);
        }

        @Override
        public CustomerServicePersonnelListDialog create() {
            return new CustomerServicePersonnelListDialog(context, items, listener);
        }
    }
}
