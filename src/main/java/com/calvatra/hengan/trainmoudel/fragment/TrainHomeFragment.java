/*
 * Shows the user's course shelf as a three-column grid that ends in a placeholder cell, and lets
 * the user open, add, select and delete courses. setUpView builds the list holding only the
 * placeholder. setUpData then shows the progress dialog, fetches the shelf and installs the item
 * tap handler. Each successful fetch rebuilds bookList from the server's courses plus a new
 * placeholder, and trims a per-user list of course codes kept in shared preferences. An edit mode,
 * toggled from the title bar, turns taps into selection; bookCodes collects the chosen codes for
 * the delete request, and EventBus events with three keys trigger a refetch.
 */
package com.calvatra.hengan.trainmoudel.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvatra.hengan.R;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.base.BaseTrainFragment;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.CustomSubscriber;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.trainmoudel.adapter.BookCaseAdapter;
import com.calvatra.hengan.trainmoudel.dto.BookCaseDto;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.ToastUtils;
import com.calvatra.hengan.widget.dialog.CustomTipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;

public class TrainHomeFragment extends BaseTrainFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_right_edit)
    TextView tvRightEdit;

    @BindView(R.id.tv_right_bookmarks)
    TextView tvRightBookmarks;

    @BindView(R.id.common_title_layout)
    RelativeLayout commonTitleLayout;

    @BindView(R.id.tv_read_desc)
    TextView tvReadDesc;

    @BindView(R.id.rv_books)
    RecyclerView rvBooks;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.iv_check_all)
    ImageView ivCheckAll;

    @BindView(R.id.iv_del_book)
    ImageView ivDelBook;

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    //是否编辑书架
    private boolean isEdit;

    private BookCaseAdapter bookCaseAdapter;

    /**
     * Backing list handed to the adapter itself, so mutating it and then calling a notify method
     * updates the grid. Every code path that fills it ends with a CourseListBean built with type
     * 2, the placeholder, so the last index is never a real course.
     */
    private List<BookCaseDto.CourseListBean> bookList;

    /**
     * Course codes currently selected in edit mode. The item tap handler checks contains before
     * adding, and checkAll clears the list before refilling it, so a code is not added twice.
     */
    private List<String> bookCodes;

    /**
     * Read once in setUpView; when the preference is missing it holds the literal string "NULL".
     * It is the key under which the per-user code list is stored in "hrinsurance_common".
     */
    private String userId;

    //是否全选
    private boolean isCheckAll;

    /**
     * Time of the last accepted tap in onViewClicked; a tap less than 500 ms after it is dropped.
     */
    private long lastClickTime = 0L;

    public TrainHomeFragment() {
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_train_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so onMessageEvent follows the fragment's
        // lifetime rather than that of its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUpView() {
        tvTitle.setText(R.string.bookcase);
        tvRightEdit.setVisibility(View.VISIBLE);
        tvRightBookmarks.setVisibility(View.VISIBLE);

        // The placeholder is added before any fetch, so the add cell is visible while the first
        // request is pending.
        bookCodes = new ArrayList<>();
        bookList = new ArrayList<>();
        bookList.add(new BookCaseDto.CourseListBean(2));
        GridLayoutManager layoutManager = new GridLayoutManager(getMContext(), 3);
        rvBooks.setLayoutManager(layoutManager);
        bookCaseAdapter = new BookCaseAdapter(bookList);
        rvBooks.setAdapter(bookCaseAdapter);

        // A missing user id yields the string "NULL", so every user without an id shares the same
        // stored code list.
        userId = PreferenceKit.getSharedPreference(getContext(), "insurance_user", "user_id", "NULL");
    }

    @Override
    protected void setUpData() {
        // Dismissed in either callback of httpGetBookCase.
        progressDialog.show();

        httpGetBookCase();

        bookCaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap only toggles selection. bookCodes mirrors the select flags:
                // the first tap adds the code and the second removes it. The placeholder is no
                // course and cannot be selected.
                if (isEdit) {
                    // The last position is the placeholder; it has no course code and is never
                    // selected.
                    if (position == (bookList.size() - 1)) {
                        return;
                    }
                    boolean select = bookList.get(position).isSelect();
                    bookList.get(position).setSelect(!select);
                    bookCaseAdapter.notifyItemChanged(position);
                    if (bookCodes.contains(bookList.get(position).getCourseCode())) {
                        bookCodes.remove(bookList.get(position).getCourseCode());
                    } else {
                        bookCodes.add(bookList.get(position).getCourseCode());
                    }
                }else {
                    // Outside edit mode the placeholder opens AddBookFragment, while a course
                    // opens BookBrowseFragment with its code and name.
                    if (position == (bookList.size() - 1)) {
                        toNextFragment(new AddBookFragment());
                    } else {
                        List<String> promotions = JSON.parseArray(PreferenceKit.getSharedPreference(getContext(), "hrinsurance_common", userId, "[]"), String.class);
                        BookBrowseFragment bookBrowseFragment = new BookBrowseFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("courseCode", bookList.get(position).getCourseCode());
                        bundle.putString("courseName", bookList.get(position).getCourseName());
                        // courseState is 1 when the stored per-user list contains this course's
                        // code, else 0; with a stored list of ["A1"], tapping course A1 passes 1.
                        bundle.putInt("courseState", promotions.contains(bookList.get(position).getCourseCode()) ? 1 : 0);
                        bookBrowseFragment.setArguments(bundle);
                        toNextFragment(bookBrowseFragment);
                    }
                }

                // Recomputed after every tap, in and out of edit mode. With three courses,
                // bookList has size 4, and selecting all three makes 3 == 3 true. An empty shelf
                // gives 0 == 0, which is also true.
                isCheckAll = (bookCodes.size() == (bookList.size() - 1));
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_right_edit, R.id.tv_right_bookmarks, R.id.iv_check_all, R.id.iv_del_book})
    public void onViewClicked(View view) {
        // One timestamp covers all five views, and an ignored tap does not move it. Taps at 1000,
        // 1300 and 1600 ms: the first is accepted, the second is dropped (300 < 500), and the
        // third is accepted (600 against 1000).
        long current = System.currentTimeMillis();
        DebugLog.e(current - lastClickTime + "");
        if (current - lastClickTime < 500) {
            return;
        }
        lastClickTime = current;

        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;

            case R.id.tv_right_edit:
                // Entering edit mode clears every select flag and bookCodes. Leaving only hides
                // the controls and keeps the flags, which the next entry clears.
                isEdit = !isEdit;
                if (isEdit) {
                    tvRightBookmarks.setVisibility(View.GONE);
                    tvRightEdit.setText(R.string.complete);
                    rlBottom.setVisibility(View.VISIBLE);
                    bookCaseAdapter.setShowSelect(true);
                    for (int i = 0; i < bookList.size(); i++) {
                        bookList.get(i).setSelect(false);
                    }
                    // selection starts empty, matching the cleared check marks
                    bookCodes.clear();
                    isCheckAll = false;
                    bookCaseAdapter.notifyDataSetChanged();
                } else {
                    tvRightBookmarks.setVisibility(View.VISIBLE);
                    tvRightEdit.setText(R.string.edit);
                    rlBottom.setVisibility(View.GONE);
                    bookCaseAdapter.setShowSelect(false);
                }
                break;

            case R.id.tv_right_bookmarks:
                toNextFragment(new BookMarksFragment());
                break;

            case R.id.iv_check_all:
                // checkAll gets the opposite of the current state, then the field is flipped to
                // match.
                if (isCheckAll) {
                    checkAll(false);
                } else {
                    checkAll(true);
                }
                isCheckAll = !isCheckAll;
                break;

            case R.id.iv_del_book:
                // With nothing selected, a toast is shown and no dialog is built.
                if (bookCodes.size() == 0) {
                    ToastUtils.showMessage("\u8bf7\u5148\u9009\u62e9\u8981\u5220\u9664\u7684\u8d44\u6599");
                    return;
                }
                // Confirming the dialog runs httpDelBook, which sends the current bookCodes.
                CustomTipsDialog customTipsDialog = new CustomTipsDialog(getMContext(), "\u5220\u9664\u8bfe\u7a0b", "\u786e\u8ba4\u5220\u9664\uff1f") {
                    @Override
                    protected void onSure() {
                        httpDelBook();
                    }
                };
                break;
        }
    }

    /**
     * 全选/取消全选
     */
    private void checkAll(boolean isCheckAll) {
        // The parameter hides the field, and the field is left for the caller to update. Clearing
        // first makes "select all" rebuild bookCodes in list order, and makes "deselect all" leave
        // it empty.
        bookCodes.clear();
        // Stops one short of the end so the placeholder is never flagged and its code is never
        // added.
        for (int i = 0; i < bookList.size() - 1; i++) {
            bookList.get(i).setSelect(isCheckAll);
            if (isCheckAll) {
                bookCodes.add(bookList.get(i).getCourseCode());
            }
        }
        bookCaseAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus 接收事件
     */
    @Subscribe
    public void onMessageEvent(EventBusBundle event) {
        // All three accepted keys lead to the same refetch; any other key is ignored.
        if (event.getKey().equals("event_refresh_case") || event.getKey().equals("event_login")) {
            httpGetBookCase();
        } else if (event.getKey().equals("event_refresh_book_info")) {
            httpGetBookCase();
        }
    }

    /**
     * 获取书籍列表
     */
    private void httpGetBookCase() {
        // The request body is an empty map; the headers come from InsuranceService.
        Map<String, String> headParams = InsuranceService.getHeaders(getContext());
        Map<String, String> params = new HashMap<>();
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).bookHome(headParams, params);
        HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                progressDialog.dismiss();
                // The untyped result is serialized back to JSON and parsed into BookCaseDto.
                BookCaseDto dto = JSON.parseObject(JSON.toJSONString(o), BookCaseDto.class);
                if (dto != null) {
                    List<BookCaseDto.CourseListBean> courseList = dto.getCourseList();

                    // Only an empty, non-null list greys out and disables Edit and Bookmarks. A
                    // null list takes the else branch and shows the read stats, but the rebuild
                    // below skips it, so bookList keeps its old contents.
                    if (courseList != null && courseList.size() == 0) {
                        tvReadDesc.setText("\u60a8\u8fd8\u672a\u6dfb\u52a0\u8fc7\u8bfe\u7a0b\uff0c\u5f00\u59cb\u5b66\u4e60\u5427\uff01");
                        tvRightEdit.setClickable(false);
                        tvRightBookmarks.setClickable(false);
                        tvRightEdit.setTextColor(ContextCompat.getColor(getMContext(), R.color.color_gray_text));
                        tvRightBookmarks.setTextColor(ContextCompat.getColor(getMContext(), R.color.color_gray_text));
                    } else {
                        // Read count and read time are each wrapped in a font tag coloured
                        // #FF6969, and Html.fromHtml renders the markup in the TextView.
                        String color = "<font color = #FF6969>";
                        String tail = "</font>";
                        String desc = "\u60a8\u5df2\u7ecf\u9605\u8bfb\u4e86" + color + dto.getReadNum() + tail + "\u7bc7\u57f9\u8bad\u8d44\u6599\uff0c\u9605\u8bfb\u65f6\u957f" + color + dto.getReadTime() + tail + "\u5206\u949f";
                        tvReadDesc.setText(Html.fromHtml(desc));
                        tvRightEdit.setClickable(true);
                        tvRightBookmarks.setClickable(true);
                        tvRightEdit.setTextColor(ContextCompat.getColor(getMContext(), R.color.color_light_blue));
                        tvRightBookmarks.setTextColor(ContextCompat.getColor(getMContext(), R.color.color_light_blue));
                    }

                    if (courseList != null) {
                        List<String> promotions = JSON.parseArray(PreferenceKit.getSharedPreference(getContext(), "hrinsurance_common", userId, "[]"), String.class);
                        List<String> newPromotions = new ArrayList<>();

                        bookList.clear();

                        // Each server course is marked type 1, and newPromotions keeps only stored
                        // codes still present on the shelf. Stored ["A","B"] with courses A and C
                        // on the server leaves ["A"].
                        for (int i = 0; i < courseList.size(); i++) {
                            courseList.get(i).setType(1);
                            if (promotions.contains(courseList.get(i).getCourseCode())) {
                                newPromotions.add(courseList.get(i).getCourseCode());
                            }
                        }
                        bookList.addAll(courseList);
                        // Re-appends the placeholder so it stays last after the rebuild.
                        bookList.add(new BookCaseDto.CourseListBean(2));
                        bookCaseAdapter.notifyDataSetChanged();

                        promotions.clear();
                        promotions.addAll(newPromotions);

                        // The trimmed list is written back as JSON under the user id key.
                        PreferenceKit.setSharedPreference(getContext(), "hrinsurance_common", userId, JSON.toJSONString(promotions));
                    }
                }
            }

            @Override
            protected void onFail(Throwable e) {
                // Returns without touching the UI when the progress dialog or either title button
                // is null.
                if (progressDialog == null||tvRightEdit==null||tvRightBookmarks==null){
                    return;
                }
                progressDialog.dismiss();
                // A failed fetch leaves Edit and Bookmarks grey and unclickable, as an empty shelf
                // does.
                tvRightEdit.setClickable(false);
                tvRightBookmarks.setClickable(false);
                tvRightEdit.setTextColor(ContextCompat.getColor(getMContext(), R.color.color_gray_text));
                tvRightBookmarks.setTextColor(ContextCompat.getColor(getMContext(), R.color.color_gray_text));
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }

    /**
     * 删除书籍
     */
    private void httpDelBook() {
        progressDialog.show();
        Map<String, String> headParams = InsuranceService.getHeaders(getContext());
        Map<String, Object> params = new HashMap<>();
        // The selected codes are sent as a list under the "courseList" key.
        params.put("courseList", bookCodes);
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).deleteCourse(headParams, params);
        HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                progressDialog.dismiss();
                // Leaves edit mode without clearing the select flags or bookCodes; the loop below
                // still needs bookCodes, and the next entry into edit mode clears both.
                isEdit = false;
                tvRightBookmarks.setVisibility(View.VISIBLE);
                tvRightEdit.setText(R.string.edit);
                rlBottom.setVisibility(View.GONE);
                bookCaseAdapter.setShowSelect(false);

                List<String> promotions = JSON.parseArray(PreferenceKit.getSharedPreference(getContext(), "hrinsurance_common", userId, "[]"), String.class);
                // Removes each deleted code from the stored per-user list so that deleted courses
                // no longer count there.
                for (int i = 0; i < bookCodes.size(); i++) {
                    if (promotions.contains(bookCodes.get(i))) {
                        promotions.remove(bookCodes.get(i));
                    }
                }
                PreferenceKit.setSharedPreference(getContext(), "hrinsurance_common", userId, JSON.toJSONString(promotions));

                // Refetching rebuilds bookList, which drops the deleted courses from the grid.
                httpGetBookCase();
            }

            @Override
            protected void onFail(Throwable e) {
                // On failure the screen stays in edit mode with the selection unchanged, so the
                // user can retry.
                progressDialog.dismiss();
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }
}
