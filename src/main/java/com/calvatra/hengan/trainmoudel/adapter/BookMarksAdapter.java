/*
 * Binds bookmark entries into list rows showing course and file names, last view time, remaining
 * reading minutes and a progress bar, with read and delete buttons.
 */
package com.calvatra.hengan.trainmoudel.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvatra.hengan.R;
import com.calvatra.hengan.trainmoudel.dto.MarkDto;

import java.util.List;

public class BookMarksAdapter extends BaseQuickAdapter<MarkDto, BaseViewHolder> {

    public BookMarksAdapter(int layoutResId, @Nullable List<MarkDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarkDto item) {
        // Registers both buttons as child clicks, so the owner's item-child click listener tells
        // them apart by view id.
        helper.addOnClickListener(R.id.stv_read)
                .addOnClickListener(R.id.stv_del_book);
        // readPercent is treated as a fraction: 0.75 gives progress 75, and the cast drops any
        // remainder.
        helper.setText(R.id.tv_book_name,item.getCourseName())
                .setText(R.id.tv_kj_name,item.getFileName())
                .setText(R.id.tv_look_time,"上次查看于"+item.getLastLearnTime())
                .setText(R.id.tv_task_time,"还差" + item.getDifferenceTime()+"分钟完成阅读任务")
                .setProgress(R.id.progress_read,(int)(item.getReadPercent()*100))
        ;

    }
}
