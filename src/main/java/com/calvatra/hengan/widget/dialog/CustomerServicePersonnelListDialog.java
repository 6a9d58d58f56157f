package com.calvatra.hengan.widget.dialog;

import android.content.Context;

import java.util.List;

/**
 * The customer-service button's list of personnel labels; a tap reports the chosen index.
 */
public class CustomerServicePersonnelListDialog {

    public static class Builder extends CommonListDialog.Builder {
        public Builder(Context context, List<?> items) {
            super(context, items);
        }
    }
}
