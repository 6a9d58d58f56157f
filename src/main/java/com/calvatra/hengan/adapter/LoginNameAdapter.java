/*
 * Binds each login name string into tv_user_id and registers child clicks on both the name and
 * iv_delete, so the host's item-child listener can tell the two apart by view id.
 */
package com.calvatra.hengan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvatra.hengan.R;

import java.util.List;

public class LoginNameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LoginNameAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_user_id, item)
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.tv_user_id);
    }
}
