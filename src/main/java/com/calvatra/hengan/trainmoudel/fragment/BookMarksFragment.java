/*
 * Shows the user's bookmarks in a swipeable list: it loads them from the server, opens a
 * bookmarked PDF in ReadBookFragment, and deletes bookmarks on the server and then locally.
 * setUpView registers with EventBus and prepares the "no bookmarks" view. setUpData builds the
 * adapter over markList, wires the read and delete buttons, then fetches the list. A login event
 * triggers a fresh fetch, and onDestroyView unregisters from EventBus.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvatra.hengan.R;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.base.BaseTrainFragment;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.CustomSubscriber;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.trainmoudel.adapter.BookMarksAdapter;
import com.calvatra.hengan.trainmoudel.dto.MarkDto;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.ToastUtils;
import com.calvatra.hengan.widget.SwipeItemLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

/**
 * 书签
 */
public class BookMarksFragment extends BaseTrainFragment {
  /**
   * Package-private so BookMarksFragment_ViewBinding can assign these directly; its unbind sets
   * them back to null.
   */
  ImageView ivBack;
  TextView tvTitle;
  RecyclerView rvBookMarks;
  private BookMarksAdapter bookMarksAdapter;
  /**
   * Same instance the adapter displays, so loads use clear/addAll instead of reassigning, and
   * every change is followed by notifyDataSetChanged.
   */
  private List<MarkDto> markList;
  private View emptyView;

  /**
   * Time in ms of the last accepted button tap; taps less than 1000 ms later are ignored.
   */
  private long lastClickTime = 0;


  @Override
  protected int setLayoutResourceID() {
    return R.layout.fragment_book_marks;
  }

  @Override
  protected void setUpView() {
    // Paired with unregister in onDestroyView; onMessageEvent only fires between the two.
    EventBus.getDefault().register(this);
    tvTitle.setText(R.string.bookmarks);

    // Inflated without a parent and given to the adapter only after a load succeeds or fails, so
    // the empty text doesn't show while loading.
    emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
    TextView textView = emptyView.findViewById(R.id.tv_empty);
    textView.setText("暂无书签");

  }

  @Override
  protected void setUpData() {
    markList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMContext());
    rvBookMarks.setLayoutManager(linearLayoutManager);
    bookMarksAdapter = new BookMarksAdapter(R.layout.item_book_marks, markList);
    rvBookMarks.setAdapter(bookMarksAdapter);
    rvBookMarks.addOnItemTouchListener(new SwipeItemLayout.
            OnSwipeItemTouchListener(getMContext()));

    // Example: taps at 5000 and 5600 ms differ by 600, so the second is dropped; lastClickTime
    // stays 5000, so a tap at 6100 (1100 later) goes through.
    bookMarksAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {

      long currentTimeMillis = System.currentTimeMillis();
      DebugLog.e(currentTimeMillis - lastClickTime + "");
      if (currentTimeMillis - lastClickTime < 1000) {
        return;
      }
      lastClickTime = currentTimeMillis;


      if (view.getId() == R.id.stv_read) {//阅读
        //判断文件是否存在   不存在 删除 读取
        File file = new File(Param.BASE_COURSE_PATH, markList.get(position).getFileCode() + ".pdf");
        if (file.exists()) {//存在
          ReadBookFragment readBookFragment = new ReadBookFragment();
          // The reader receives the code, name, bookmarked page, audio path and a fixed "pdf"
          // type.
          Bundle bundle = new Bundle();
          bundle.putString("fileCode", markList.get(position).getFileCode());
          bundle.putString("fileName", markList.get(position).getFileName());
          bundle.putInt("markPage", markList.get(position).getMarkPage());
          bundle.putString("musicPath", markList.get(position).getAudioPath());
          bundle.putString("fileType", "pdf");
          readBookFragment.setArguments(bundle);
          toNextFragment(readBookFragment);
        } else {
          ToastUtils.showMessage("文件丢失，请重新添加！");
          httpDelMark(markList.get(position).getFileCode(), position);
        }
      } else if (view.getId() == R.id.stv_del_book) {//删除
        httpDelMark(markList.get(position).getFileCode(), position);
      }
    });


    // Runs after the adapter exists, because onSuccess writes into markList and notifies
    // bookMarksAdapter.
    httpGetMarkList();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onMessageEvent(EventBusBundle bundle) {
    // Only the "event_login" key refreshes the list; other events are ignored.
    if (bundle.getKey().equals("event_login")) {
      httpGetMarkList();
    }
  }

  /**
   * Called by the back button's click listener set up in BookMarksFragment_ViewBinding.
   */
  public void onViewClicked() {
    back();
  }

  /**
   * 查询所有书签
   */
  private void httpGetMarkList() {
    // Dismissed in both onSuccess and onFail.
    progressDialog.show();
    Map<String, String> headers = InsuranceService.getHeaders(getContext());
    // No parameters: the list query relies on the request headers alone.
    HashMap<String, String> paramsMap = new HashMap<>();

    Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).
            getMarkList(headers, paramsMap);
    HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<List<Object>>() {
      @Override
      protected void onSuccess(List<Object> objects) {
        progressDialog.dismiss();
        // A null result leaves the current list and empty view untouched.
        if (objects != null) {
          markList.clear();
          // Serialising and reparsing with fastjson turns the untyped response items into MarkDto
          // objects.
          List<MarkDto> markDtos = JSON.parseArray(JSON.toJSONString(objects), MarkDto.class);
          markList.addAll(markDtos);
          bookMarksAdapter.setEmptyView(emptyView);
          bookMarksAdapter.notifyDataSetChanged();
        }
      }

      @Override
      protected void onFail(Throwable e) {
        progressDialog.dismiss();
        bookMarksAdapter.setEmptyView(emptyView);
        bookMarksAdapter.notifyDataSetChanged();
      }
    }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
  }

  /**
   * 删除书签
   */
  private void httpDelMark(String fileCode, int position) {
    // On success the row at the position captured when the button was tapped is removed; on
    // failure the list is left as is.
    progressDialog.show();
    Map<String, String> headers = InsuranceService.getHeaders(getContext());
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("fileCode", fileCode);
    Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).
            deleteBookMarks(headers, paramsMap);
    HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<Object>() {
      @Override
      protected void onSuccess(Object objects) {
        progressDialog.dismiss();
        ToastUtils.showMessage("删除成功");
        // position is an int, so remove(int) removes by index, not by value.
        markList.remove(position);
        bookMarksAdapter.notifyDataSetChanged();
      }

      @Override
      protected void onFail(Throwable e) {
        progressDialog.dismiss();
      }
    }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
  }
}
