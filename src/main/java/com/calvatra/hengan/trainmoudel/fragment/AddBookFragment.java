/*
 * Shows one level of the course catalog and lets the user open sub-catalogs, open a course, or
 * search. setUpView reads the optional "catalogCode" argument and registers for EventBus events.
 * setUpData builds the list and adapter, then calls httpGetChannel. httpGetChannel fetches the
 * channels and passes the first channel's code to httpGetList, which replaces courseList with that
 * catalog level. A login event repeats the same two requests, and every end of the chain dismisses
 * the progress dialog.
 */
package com.calvatra.hengan.trainmoudel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvatra.hengan.R;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.base.BaseTrainFragment;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.CustomSubscriber;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.trainmoudel.adapter.AddBookAdapter;
import com.calvatra.hengan.trainmoudel.dto.CourseListDto;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.JavaKit;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class AddBookFragment extends BaseTrainFragment {


    ImageView ivBack;
    TextView tvTitle;
    TextView tvRightChoose;
    TextView tvSearch;
    RecyclerView rvCourse;
    /**
     * Null at the top level, when no argument was given; otherwise the catalog whose children are
     * listed.
     */
    private String catalogCode;
    private List<CourseListDto> courseList;
    private AddBookAdapter addBookAdapter;
    private View emptyView;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_add_book;
    }

    @Override
    protected void setUpView() {
        // Registration here is paired with unregistering in onDestroyView, so login events stop
        // reaching this fragment once its view is gone.
        EventBus.getDefault().register(this);
        tvTitle.setText(R.string.add_course);
        Bundle bundle = getArguments();
        if (bundle != null) {
            catalogCode = bundle.getString("catalogCode");
        }
        // The empty view is inflated once and attached only after a request finishes. If it were
        // attached earlier, "暂无课程" would show while the first load is still running, because the
        // list starts empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无课程");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录事件后重新加载课程
     */
    @Subscribe
    public void onMessageEvent(EventBusBundle eventBusBundle) {
        // Any other event key is ignored.
        if (eventBusBundle.getKey().equals("event_login")) {
            httpGetChannel();
        }
    }

    @Override
    protected void setUpData() {
        // courseList is the same list object the adapter holds, so later loads clear and refill it
        // instead of replacing it.
        courseList = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getMContext());
        rvCourse.setLayoutManager(mLayoutManager);
        addBookAdapter = new AddBookAdapter(R.layout.item_add_book, courseList);
        rvCourse.setAdapter(addBookAdapter);
        if (addFirst == 0) {
            progressDialog.show();
        }
        httpGetChannel();
        addBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 0 is a sub-catalog and opens another AddBookFragment one level deeper; type
                // 1 is a course and opens BookBrowseFragment. Any other type does nothing.
                if (courseList.get(position).getCatalogType() == 0) {
                    AddBookFragment fragment = new AddBookFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("catalogCode", courseList.get(position).getCatalogCode());
                    fragment.setArguments(bundle);
                    toNextFragment(fragment);
                } else if (courseList.get(position).getCatalogType() == 1) {
                    // Selections are stored per user as a JSON array of course codes. The "[]"
                    // default gives an empty list when nothing is stored, so every course then
                    // opens with courseState 0.
                    String userId = PreferenceKit.getSharedPreference(getContext(), "insurance_user", "user_id", "NULL");
                    //用户选取的所有课程
                    List<String> courseCodeList = JSON.parseArray(PreferenceKit.getSharedPreference(getContext(), "hrinsurance_common", userId, "[]"), String.class);
                    //是否选中的判断
                    BookBrowseFragment fragment = new BookBrowseFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("courseCode", courseList.get(position).getCatalogCode());
                    bundle.putString("courseName", courseList.get(position).getCatalogName());
                    // courseState is 1 when this course code is in the stored selection, else 0.
                    bundle.putInt("courseState", courseCodeList.contains(courseList.get(position).getCatalogCode()) ? 1 : 0);
                    fragment.setArguments(bundle);
                    toNextFragment(fragment);
                }
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.tv_search:
                // Searching needs at least one loaded entry; an empty list gives a toast instead.
                if (courseList.size() > 0) {
                    SearchBookFragment fragment = new SearchBookFragment();
                    List<String> lst = new ArrayList<>();
                    Bundle bundle = new Bundle();
                    // Inside a sub-catalog the search covers only that catalog. At the top level
                    // it covers every loaded catalog code, e.g. codes "A" and "B" give ["A","B"].
                    if (!JavaKit.isStringEmpty(catalogCode)) {
                        lst.add(catalogCode);
                        bundle.putString("cateList", JSONArray.toJSONString(lst));
                    } else {
                        for (int i = 0; i < courseList.size(); i++) {
                            lst.add(courseList.get(i).getCatalogCode());
                        }
                        bundle.putString("cateList", JSONArray.toJSONString(lst));
                    }
                    fragment.setArguments(bundle);
                    // The search screen is added over rl_container with a back-stack entry, so
                    // Back returns to this list.
                    getFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .add(R.id.rl_container, fragment)
                            .commit();
                } else {
                    ToastUtils.showMessage("暂无课程");
                }
                break;
        }
    }

    /**
     * 获取课程列表
     */
    private void httpGetList(String channel) {
        Map<String, String> headers = InsuranceService.getHeaders(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("channelCode", channel);
        // catalogCode may be null here; that is the top-level request.
        params.put("catalogCode", catalogCode);
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).getCateList(headers, params);
        HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<List<Object>>() {
            @Override
            protected void onSuccess(List<Object> cateList) {
                progressDialog.dismiss();
                if (cateList != null) {
                    courseList.clear();
                    // The response arrives as generic objects, so it goes through a JSON round
                    // trip to become CourseListDto instances. A null response leaves the previous
                    // list on screen.
                    courseList.addAll(JSON.parseArray(JSON.toJSONString(cateList), CourseListDto.class));
                    addBookAdapter.setEmptyView(emptyView);
                    addBookAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFail(Throwable e) {
                progressDialog.dismiss();
                // On failure the list is not cleared, so entries from an earlier successful load
                // stay visible.
                addBookAdapter.setEmptyView(emptyView);
                addBookAdapter.notifyDataSetChanged();
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }


    /**
     * 查询渠道
     */
    private void httpGetChannel() {
        Map<String, String> headers = InsuranceService.getHeaders(getContext());
        HashMap<String, String> params = new HashMap<>();
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).getChannel(headers, params);
        HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<List<Object>>() {
            @Override
            protected void onSuccess(List<Object> channelDtoList) {
                if (channelDtoList != null && channelDtoList.size() > 0) {
                    // Only the first channel's "code" is used. With a null or empty channel list,
                    // no list request is made and the empty view shows, as on failure.
                    String channel = JSON.parseObject(JSON.toJSONString(channelDtoList.get(0))).getString("code");
                    httpGetList(channel);
                } else {
                    progressDialog.dismiss();
                    addBookAdapter.setEmptyView(emptyView);
                    addBookAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFail(Throwable e) {
                progressDialog.dismiss();
                addBookAdapter.setEmptyView(emptyView);
                addBookAdapter.notifyDataSetChanged();
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }


}
