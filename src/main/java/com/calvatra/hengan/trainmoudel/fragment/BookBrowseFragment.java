/*
 * Shows one course's description, total size and file list, opens a file that is already on disk,
 * and downloads missing files either one at a time or all in sequence. Course details come from
 * the server in httpGetDetail, which refills the files list that backs the adapter. It runs at
 * start-up and again on login or refresh events. The bulk download walks files by fileCount,
 * skipping files already stored and starting the next download from each success callback on the
 * UI thread. Each completed download records the course code in preferences and reports a state to
 * the server.
 */
package com.calvatra.hengan.trainmoudel.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.calvatra.hengan.http.callback.PdfDownLoadListener;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.trainmoudel.adapter.BrowseBookAdapter;
import com.calvatra.hengan.trainmoudel.dto.CourseDetailDto;
import com.calvatra.hengan.util.AndroidKit;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.JavaKit;
import com.calvatra.hengan.util.MathUtils;
import com.calvatra.hengan.util.NetworkUtil;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.ToastUtils;
import com.calvatra.hengan.widget.SuperTextView;
import com.calvatra.hengan.widget.dialog.CustomTipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

/**
 * 教材学习页面
 */
public class BookBrowseFragment extends BaseTrainFragment {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_book_desc)
    TextView tvBookDesc;
    @BindView(R.id.stv_download)
    SuperTextView stvDownload;
    @BindView(R.id.tv_course_size)
    TextView tvCourseSize;
    @BindView(R.id.rv_courses)
    RecyclerView rvCourses;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    /**
     * Last file list received from the server; files is the copy that the adapter and the click
     * handlers read.
     */
    private List<CourseDetailDto.CourseFileBean> courseFiles;
    /**
     * Backs browseBookAdapter: it is created before the adapter and afterwards only cleared and
     * refilled, never reassigned, so notifyDataSetChanged shows the new contents.
     */
    private List<CourseDetailDto.CourseFileBean> files;
    private BrowseBookAdapter browseBookAdapter;

    private String courseCode;
    private String courseName;
    /**
     * Total course size from the detail response, treated as kilobytes: it is divided by 1024 for
     * display, so 1536 shows as 1.5 M.
     */
    private float courseSize;
    /**
     * Read from the arguments with default 0; the value 1 hides the bulk download button, and the
     * value is also passed to the adapter.
     */
    private int courseState;
    /**
     * State sent to the server after the bulk download finishes; UPDATE_STATE is sent after a
     * single-file download.
     */
    private final String FIRST_STATE = "1";
    private final String UPDATE_STATE = "2";
    /**
     * Index into files of the file the bulk download is handling. It moves forward by one per
     * file found or downloaded, and starts again at 0 when the list is reloaded.
     */
    private int fileCount = 0;

    /**
     * Click time shared by the item click handler (1000 ms gap) and the view click handler (500 ms
     * gap), so a tap on either delays the other.
     */
    private long lastClickTime = 0;
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_book_browse;
    }

    @Override
    protected void setUpView() {
        // Registered here and unregistered in onDestroyView, so the subscriber only receives
        // events while the view exists.
        EventBus.getDefault().register(this);
        files = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseCode = bundle.getString("courseCode");
            courseName = bundle.getString("courseName");
            courseState = bundle.getInt("courseState",0);
            tvTitle.setText(courseName);
        }
        // State 1 hides the button that downloads every file.
        if (courseState == 1){
            stvDownload.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMContext());
        rvCourses.setLayoutManager(layoutManager);
        browseBookAdapter = new BrowseBookAdapter(R.layout.item_browse_book,files,courseState);
        rvCourses.setAdapter(browseBookAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 消息处理
     */
    @Subscribe
    public void onMessageEvent(EventBusBundle message) {
        // Both keys cause the same reload of the course detail; any other key is ignored.
        if (message.getKey().equals("event_login")) {
            httpGetDetail();
        } else if (message.getKey().equals("event_refresh_book_info")){
            httpGetDetail();
        }
    }

    @Override
    protected void setUpData() {
        // The dialog shown here is dismissed by either callback in httpGetDetail.
        progressDialog.show();
        httpGetDetail();
        browseBookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                long nowTime = System.currentTimeMillis();
                DebugLog.e(""+(nowTime - lastClickTime));
                // Taps less than a second after the last accepted click are dropped; with the last
                // click at 10000 ms, a tap at 10800 ms returns here.
                if ((nowTime - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = nowTime;
                switch (view.getId()){
                    case R.id.stv_read:
                        // The local name is fileCode plus the type taken from the remote path, the
                        // same scheme the bulk download uses to test for existing files.
                        String fileType = AndroidKit.getFileType(files.get(position).getFilePath());
                        File localFile = new File(Param.BASE_COURSE_PATH, files.get(position).getFileCode() + "."+fileType);
                        // An existing file opens the reader with its code, name, type, audio path
                        // and time value. A missing file is downloaded on its own, and the user
                        // has to tap again to read it.
                        if (localFile.exists()){
                            ReadBookFragment readBookFragment = new ReadBookFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("fileCode",files.get(position).getFileCode());
                            bundle.putString("fileName",files.get(position).getFileName());
                            bundle.putString("fileType", fileType);
                            bundle.putString("musicPath",files.get(position).getAudioPath());
                            bundle.putInt("differenceTime",files.get(position).getDifferenceTime());
                            readBookFragment.setArguments(bundle);
                            toNextFragment(readBookFragment);
                        } else {
                            ToastUtils.showMessage("本地暂无此文件，正在下载！");
                            download(files.get(position).getFilePath(),files.get(position).getFileCode());
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.stv_download})
    public void onViewClicked(View view) {
        long nowTime = System.currentTimeMillis();
        // Unlike the item handler, clicks here need a gap of more than 500 ms.
        if ((nowTime - lastClickTime) > 500) {
            lastClickTime = nowTime;
            switch (view.getId()) {
                case R.id.iv_back:
                    back();
                    break;
                case R.id.stv_download:
                    // Guards download(), which indexes files by fileCount and needs at least one
                    // entry.
                    if (files.size() == 0){
                        ToastUtils.showMessage("暂无课件可下载");
                        return;
                    }
                    String netState = NetworkUtil.CheckState_Up21();
                    // An empty network state ends the click with no message.
                    if (JavaKit.isStringEmpty(netState)){
                        return;
                    } else if ("MOBILE".equals(netState)){
                        String message = "当前处于移动网络环境，继续下载将消耗"+ MathUtils.div(courseSize,1024.0,2)+"M流量";
                        new CustomTipsDialog(getMContext(),"下载提示",message) {
                            @Override
                            public void onSure() {
                                stvDownload.setVisibility(View.GONE);
                                llProgress.setVisibility(View.VISIBLE);
                                download();
                            }
                        };
                    } else {
                        // On any other network the button is hidden and the progress bar shown
                        // before the bulk download starts.
                        stvDownload.setVisibility(View.GONE);
                        llProgress.setVisibility(View.VISIBLE);
                        download();
                    }
                    break;
            }
        }
    }

    /**
     * 获取详情
     */
    private void httpGetDetail(){
        // Sends the course code with the common headers; the response is round-tripped through
        // fastjson to map the untyped result onto CourseDetailDto.
        Map<String, String> headers = InsuranceService.getHeaders(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("courseCode",courseCode);
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).getCourseDetail(headers, params);
        HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
                progressDialog.dismiss();
                CourseDetailDto dto = JSON.parseObject(JSON.toJSONString(data), CourseDetailDto.class);
                if (dto != null) {
                    tvBookDesc.setText(dto.getDescription());
                    courseSize = dto.getCourseSize();
                    courseFiles = dto.getCourseFile();
                    // Only a non-empty list replaces files and resets fileCount, so a later bulk
                    // download starts from the first file. An empty list just hides the size
                    // label, and a null list changes neither, leaving earlier files in place.
                    if (courseFiles != null && courseFiles.size() > 0){
                        tvCourseSize.setVisibility(View.VISIBLE);
                        files.clear();
                        files.addAll(courseFiles);
                        fileCount = 0;
                        browseBookAdapter.notifyDataSetChanged();
                    } else if (courseFiles != null){
                        tvCourseSize.setVisibility(View.GONE);
                    }
                    // The size label text is set even when the label was hidden above.
                    double mbSize = MathUtils.div(courseSize,1024.0,2);
                    tvCourseSize.setText("课程大小："+mbSize+"M");
                }
            }

            @Override
            protected void onFail(Throwable e) {
                progressDialog.dismiss();
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }

    /**
     * 开始下载
     */
    private void download(){
        // The path is built the same way as for reading, so files saved by a single download count
        // as present here.
        File localFile = new File(Param.BASE_COURSE_PATH, files.get(fileCount).getFileCode() + "."+AndroidKit.getFileType(files.get(fileCount).getFilePath()));
        // Files already on disk are skipped. With three files of which the first two exist,
        // fileCount goes 0, 1, 2 through recursive calls and the third is downloaded; if all
        // exist, the finish steps run with no network call.
        if (localFile.exists()){
            if (fileCount == files.size() - 1){
                stvDownload.setVisibility(View.GONE);
                llProgress.setVisibility(View.GONE);
                browseBookAdapter.setFileDownLoadSuccess();
                addNativeCourse();
                httpUpdateCourse(FIRST_STATE);
            } else {
                fileCount++;
                download();
            }
            return;
        }
        // A slash is appended to the path before it is passed on with the file code and type.
        HttpUtil.getInstance().download(files.get(fileCount).getFilePath() + "/", files.get(fileCount).getFileCode(), AndroidKit.getFileType(files.get(fileCount).getFilePath()), new PdfDownLoadListener() {
            @Override
            public void downloadSuccess(File saveFile) {
                // The callback may arrive after the fragment has left its activity; in that case
                // nothing more happens and the chain stops.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // fileCount is only advanced here on the UI thread, so each download
                        // starts after the previous one succeeds; the last index ends the chain
                        // with the finish steps.
                        if (fileCount == files.size() - 1){
                            ToastUtils.showImgMsg(getContext(), R.drawable.down_success,"下载成功");
                            llProgress.setVisibility(View.GONE);
                            stvDownload.setVisibility(View.GONE);
                            browseBookAdapter.setFileDownLoadSuccess();
                            addNativeCourse();
                            httpUpdateCourse(FIRST_STATE);
                        } else {
                            fileCount++;
                            download();
                        }
                    }
                });
            }

            @Override
            public void downloadFail(String reason) {
                DebugLog.e(reason);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // fileCount is not reset, so pressing the button again resumes at the file
                        // that failed, unless a detail reload has reset it to 0.
                        llProgress.setVisibility(View.GONE);
                        stvDownload.setVisibility(View.VISIBLE);
                        ToastUtils.showImgMsg(getContext(),R.drawable.down_fail,"下载失败");
                    }
                });
            }
        });
    }

    /**
     * 单独下载一个文件
     * @param url
     */
    private void download(String url,String filecode){
        // Unlike the bulk download, this does not touch fileCount or the progress views.
        HttpUtil.getInstance().download(url + "/", filecode, AndroidKit.getFileType(url), new PdfDownLoadListener() {
            @Override
            public void downloadSuccess(File saveFile) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showImgMsg(getContext(),R.drawable.down_success,"下载成功");
                        addNativeCourse();
                        // Marks the course with UPDATE_STATE rather than the first-download state.
                        httpUpdateCourse(UPDATE_STATE);
                    }
                });
            }

            @Override
            public void downloadFail(String reason) {
                DebugLog.e(reason);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showImgMsg(getContext(),R.drawable.down_fail,"下载失败");
                    }
                });
            }
        });
    }

    /**
     * 上传课件状态
     */
    private void httpUpdateCourse(String courseState) {
        // The parameter shadows the int field of the same name; the string passed in is what is
        // sent.
        Map<String, String> headers = InsuranceService.getHeaders(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("courseCode", courseCode);
        params.put("courseState", courseState);
        Observable createCase = Api.getDefault(HttpConstants.ysBaseUrl).addCourse(headers, params);
        HttpUtil.getInstance().toSubscribe(createCase, new CustomSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
                //刷新我的课件
                EventBus.getDefault().post(new EventBusBundle("event_refresh_case", ""));
            }

            // Failures are ignored, with no retry and no message.
            @Override
            protected void onFail(Throwable e) {

            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }

    /**
     * 添加本地的课件
     */
    private void addNativeCourse() {
        // Downloaded course codes are kept per user as a JSON array under the user id, with "NULL"
        // as the id when none is stored.
        String userId = PreferenceKit.getSharedPreference(getContext(), "insurance_user", "user_id", "NULL");
        String casesContent = PreferenceKit.getSharedPreference(getContext(), "hrinsurance_common", userId, "[]");
        List<String> casesList = JSON.parseArray(casesContent, String.class);
        // Adding only absent codes keeps the list free of duplicates: stored ["A"] with course B
        // becomes ["A","B"], and a second call leaves it unchanged.
        if (!casesList.contains(courseCode)) {
            casesList.add(courseCode);
        }
        PreferenceKit.setSharedPreference(getContext(), "hrinsurance_common", userId, JSON.toJSONString(casesList));
    }

}
