/*
 * Fills a bookcase list of courses and picks each row's layout from the item's type. Type 1 rows
 * are filled from the course's reading data; type 2 rows use the footer layout and get no data
 * bound. setShowSelect switches the check icon on or off for every content row, and each item's
 * own select flag picks which check image is drawn.
 */
package com.calvatra.hengan.trainmoudel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calvatra.hengan.R;
import com.calvatra.hengan.trainmoudel.dto.BookCaseDto;
import com.calvatra.hengan.util.JavaKit;

import java.util.List;

public class BookCaseAdapter extends BaseQuickAdapter<BookCaseDto.CourseListBean, BaseViewHolder> {

    /**
     * Controls whether content rows show the iv_choose check icon; it stays false until
     * setShowSelect is called.
     */
    private boolean isShowSelect;

    public BookCaseAdapter(List<BookCaseDto.CourseListBean> data) {
        super(data);
        // The delegate takes each item's view type straight from getType, so items must carry 1 or
        // 2 to match a registered layout; no layout is registered for any other value.
        setMultiTypeDelegate(new MultiTypeDelegate<BookCaseDto.CourseListBean>() {
            @Override
            protected int getItemType(BookCaseDto.CourseListBean bookCase) {
                //根据你的实体类来判断布局类型
                return bookCase.getType();
            }
        });
        //第一步，把不同的布局，按类型,加入到集合type中
        getMultiTypeDelegate()
                //布局类型1，内容布局
                .registerItemType(1, R.layout.item_bookcase)
                //布局类型2，页脚布局
                .registerItemType(2, R.layout.bookcase_footer_view);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BookCaseDto.CourseListBean item) {

        // Only type 1 is bound here; type 2 footer rows match no case and keep their layout as
        // inflated.
        int viewType = viewHolder.getItemViewType();
        switch (viewType){
            case 1:
                // An isAssigned value of 1 gives book_bg_normal, and any other value gives
                // book_bg_assign.
                viewHolder.setImageResource(R.id.iv_book_bg,item.getIsAssigned()==1?R.drawable.book_bg_normal:R.drawable.book_bg_assign);
                // When JavaKit.isStringEmpty reports no last-learn time, the row reads as not yet
                // started; otherwise the time is wrapped in the days-ago text. readPercent is a
                // fraction truncated to 0–100, so 0.456 becomes 45.
                viewHolder.setText(R.id.tv_book_name, item.getCourseName())
                        .setText(R.id.tv_last_time, JavaKit.isStringEmpty(item.getLastLearnTime())?"未开始阅读": "上次查看于"+ item.getLastLearnTime() + " 日前")
                        .setText(R.id.tv_finish_time,"还差"+ item.getDifferenceTime() + "分钟完成阅读任务")
                        .setProgress(R.id.progress_read,(int)(item.getReadPercent()*100f));
                if(isShowSelect){
                    viewHolder.setVisible(R.id.iv_choose,true);
                }else{
                    viewHolder.setVisible(R.id.iv_choose,false);
                }
                // The check image follows the item's select flag even while the icon is hidden, so
                // turning selection mode on shows the current choice at once.
                if(item.isSelect()){
                    viewHolder.setImageResource(R.id.iv_choose,R.drawable.gouxuan_icon);
                }else{
                    viewHolder.setImageResource(R.id.iv_choose,R.drawable.defaul_icon);
                }

                break;
        }
    }

    public void setShowSelect(boolean isShowSelect){
        this.isShowSelect = isShowSelect;
        // Rebinds every row so the new visibility takes effect without scrolling.
        notifyDataSetChanged();
    }


}
