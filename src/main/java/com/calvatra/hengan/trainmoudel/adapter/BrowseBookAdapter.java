/*
 * Lists the files of one course with name, upload date and reading progress. The progress bar,
 * reading texts and read button are made visible only when courseState is 1. That state is either
 * passed to the constructor or set later by setFileDownLoadSuccess, which rebinds every row.
 */
package com.calvatra.hengan.trainmoudel.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvatra.hengan.R;
import com.calvatra.hengan.trainmoudel.dto.CourseDetailDto;

import java.util.List;

public class BrowseBookAdapter extends BaseQuickAdapter<CourseDetailDto.CourseFileBean, BaseViewHolder> {

    /**
     * Course state from the caller; only the value 1 reveals the reading widgets.
     */
    private int courseState;

    public BrowseBookAdapter(int layoutResId, @Nullable List<CourseDetailDto.CourseFileBean> data,int courseState) {
        super(layoutResId, data);
        this.courseState = courseState;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseDetailDto.CourseFileBean item) {

        // For any other state nothing is set here, so the widgets keep whatever visibility the
        // item layout gives them.
        if(courseState == 1){
            helper.setVisible(R.id.progress_read,true)
                    .setVisible(R.id.tv_read_time,true)
                    .setVisible(R.id.tv_last_look,true)
                    .setVisible(R.id.stv_read,true);
        }

        // Text and progress are bound whatever the state, so they are already filled when the
        // state becomes 1; stv_read is registered as a child click.
        helper.setText(R.id.tv_course_name,item.getFileName())
                .setText(R.id.tv_course_time,item.getUploadDate())
                .setProgress(R.id.progress_read,(int)(item.getReadPercent()*100))
                .setText(R.id.tv_read_time,"还差" + item.getDifferenceTime()+"分钟完成阅读任务")
                .setText(R.id.tv_last_look,"上次查看于"+item.getLastLearnTime())
                .addOnClickListener(R.id.stv_read)
        ;
    }

    /**
     * Sets the state to 1 for the rest of this adapter's life, since no method here sets it back.
     */
    public void setFileDownLoadSuccess(){
        courseState = 1;
        notifyDataSetChanged();
    }


}
