/*
 * Binds each CourseListDto of a course catalog into the row layout passed to the constructor. Each
 * row shows the catalog name, an icon chosen by catalog type and a marker for new content.
 */
package com.calvatra.hengan.trainmoudel.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvatra.hengan.R;
import com.calvatra.hengan.trainmoudel.dto.CourseListDto;

import java.util.List;

public class AddBookAdapter extends BaseQuickAdapter<CourseListDto, BaseViewHolder> {

    public AddBookAdapter(int layoutResId, @Nullable List<CourseListDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CourseListDto item) {
        helper.setText(R.id.tv_course_name, item.getCatalogName());
        // A catalog type of 0 gets file_icon and any other value gets course_icon; tv_has_new is
        // shown or hidden by getHasNew.
        helper.setImageResource(R.id.iv_book_img,item.getCatalogType() == 0?R.drawable.file_icon:R.drawable.course_icon)
                .setVisible(R.id.tv_has_new,item.getHasNew());
    }
}
