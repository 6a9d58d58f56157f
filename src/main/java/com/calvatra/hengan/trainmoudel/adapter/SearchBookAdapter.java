/*
 * Shows search results as CourseDetailDto rows with the course name, a fixed course icon and a
 * marker for new content.
 */
package com.calvatra.hengan.trainmoudel.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvatra.hengan.R;
import com.calvatra.hengan.trainmoudel.dto.CourseDetailDto;

import java.util.List;

public class SearchBookAdapter extends BaseQuickAdapter<CourseDetailDto, BaseViewHolder> {


    public SearchBookAdapter(int layoutResId, @Nullable List<CourseDetailDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseDetailDto item) {
        // Every result uses course_icon; unlike the catalog rows, no type is checked.
        helper.setImageResource(R.id.iv_book_img,R.drawable.course_icon);
        helper.setText(R.id.tv_course_name, item.getCourseName())
                .setVisible(R.id.tv_has_new,item.getHasNew());
    }
}
