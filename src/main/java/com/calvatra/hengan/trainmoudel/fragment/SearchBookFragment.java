/*
 * Shows a search box and a course list for a fixed set of catalogs and fills the list from a
 * server search. setUpView wires the back, search and keyboard actions and reads the catalog codes
 * from the arguments; setUpData makes the result list, its adapter and the item click that opens a
 * course. httpSearch sends the codes with the typed keyword, then refills that same list in place.
 * A tap on a result opens BookBrowseFragment with the course code, name and a flag telling whether
 * the code is among the current user's saved course codes.
 */
package com.calvatra.hengan.trainmoudel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvatra.hengan.R;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.base.BaseTrainFragment;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.dto.BaseResultDTO;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.CustomSubscriber;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.trainmoudel.adapter.SearchBookAdapter;
import com.calvatra.hengan.trainmoudel.dto.CourseDetailDto;
import com.calvatra.hengan.util.PreferenceKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Searches the courses under the catalogs passed as "cateList" (a JSON array of catalog codes) by
 * name. A result opens the course in BookBrowseFragment, as AddBookFragment does.
 */
public class SearchBookFragment extends BaseTrainFragment {

    private EditText etSearch;
    /**
     * Read once in setUpView and sent unchanged with every search.
     */
    private List<String> cateList;
    /**
     * Shared with searchBookAdapter; only cleared and refilled, never replaced, so the adapter
     * sees each new result.
     */
    private List<CourseDetailDto> courseList;
    private SearchBookAdapter searchBookAdapter;
    private View emptyView;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_search_book;
    }

    @Override
    protected void setUpView() {
        View root = getContentView();
        etSearch = root.findViewById(R.id.et_search);
        // The keyboard is hidden before back() so it is not left open.
        root.findViewById(R.id.iv_back).setOnClickListener(v -> {
            hideKeyboard(etSearch);
            back();
        });
        root.findViewById(R.id.tv_search).setOnClickListener(v -> httpSearch());
        // Any editor action, not only the search key, starts a search; returning true consumes it.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            httpSearch();
            return true;
        });
        Bundle bundle = getArguments();
        // With no arguments the parser is given null instead of a string.
        cateList = JSON.parseArray(bundle == null ? null : bundle.getString("cateList"), String.class);
        // Inflated without a parent and handed to the adapter only once a search returns, so the
        // list stays blank before the first search instead of showing the no-course text.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无课程");
        etSearch.requestFocus();
        showKeyboard(etSearch);
    }

    @Override
    protected void setUpData() {
        // The adapter keeps this list: results are refilled in place.
        courseList = new ArrayList<>();
        RecyclerView rvCourse = getContentView().findViewById(R.id.rv_course);
        rvCourse.setLayoutManager(new LinearLayoutManager(getMContext()));
        searchBookAdapter = new SearchBookAdapter(R.layout.item_add_book, courseList);
        rvCourse.setAdapter(searchBookAdapter);
        searchBookAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Downloaded courses are kept per user id, as in AddBookFragment.
            String userId = PreferenceKit.getSharedPreference(getContext(), "insurance_user", "user_id", "NULL");
            List<String> courseCodeList = JSON.parseArray(PreferenceKit.getSharedPreference(getContext(), "hrinsurance_common", userId, "[]"), String.class);
            BookBrowseFragment fragment = new BookBrowseFragment();
            Bundle bundle = new Bundle();
            bundle.putString("courseCode", courseList.get(position).getCourseCode());
            bundle.putString("courseName", courseList.get(position).getCourseName());
            // 1 when the tapped course's code is in the saved list, else 0; e.g. saved ["k001"]
            // and a tap on k001 gives 1.
            bundle.putInt("courseState", courseCodeList.contains(courseList.get(position).getCourseCode()) ? 1 : 0);
            fragment.setArguments(bundle);
            toNextFragment(fragment);
        });
    }

    /**
     * 搜索课程
     */
    private void httpSearch() {
        // Both the search button and the editor action call here, so the keyboard is closed for
        // either.
        hideKeyboard(etSearch);
        progressDialog.show();
        Map<String, String> headers = InsuranceService.getHeaders(getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("cateList", cateList);
        // Trimmed, so "  pdf " is sent as "pdf"; an empty box still sends a search with an empty
        // keyword.
        params.put("keyword", etSearch.getText().toString().trim());
        Observable<BaseResultDTO<List<Object>>> observable = Api.getDefault(HttpConstants.ysBaseUrl).searchCourse(headers, params);
        HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<List<Object>>() {
            @Override
            protected void onSuccess(List<Object> list) {
                progressDialog.dismiss();
                // Old results go before new ones are added, so a null list leaves the page empty.
                courseList.clear();
                if (list != null) {
                    // The response holds untyped objects; writing them back to JSON and parsing
                    // them as CourseDetailDto turns each into a typed course.
                    courseList.addAll(JSON.parseArray(JSON.toJSONString(list), CourseDetailDto.class));
                }
                // Setting the empty view only here means it can appear only after a search has
                // finished.
                searchBookAdapter.setEmptyView(emptyView);
                searchBookAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(Throwable e) {
                progressDialog.dismiss();
                // courseList is left as it was, so results of an earlier search stay on screen
                // after a failure.
                searchBookAdapter.setEmptyView(emptyView);
                searchBookAdapter.notifyDataSetChanged();
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }
}
