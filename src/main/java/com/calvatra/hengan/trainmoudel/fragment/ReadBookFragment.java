/*
 * Opens a downloaded course file and records reading progress to the server. PDFs render in
 * PDFView at a starting page; any other type opens in a TbsReaderView inside rlX5Read. On each
 * resume the fragment fetches the server time and the saved page and state, and only then opens
 * the file. On each stop it posts progress and a state code, where 4 marks the file as finished.
 * An optional audio track is prepared on a worker thread, polled by a second thread that updates
 * the seek bar, and paused during phone calls. These threads coordinate with onDestroy through
 * isExit and the fragment's own lock.
 */
package com.calvatra.hengan.trainmoudel.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvatra.hengan.R;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.base.BaseTrainFragment;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.http.Api;
import com.calvatra.hengan.http.CustomSubscriber;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.MathUtils;
import com.calvatra.hengan.util.ToastUtils;
import com.calvatra.hengan.widget.DragView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;
import rx.Observable;

/**
 * 课程阅读/阅读记录保存
 */
public class ReadBookFragment extends BaseTrainFragment implements OnPageChangeListener, OnLoadCompleteListener {

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.rl_x5_read)
    RelativeLayout rlX5Read;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_add_marks)
    TextView tvAddMarks;
    @BindView(R.id.iv_show)
    DragView ivShow;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_all_time)
    TextView tvAllTime;
    @BindView(R.id.iv_hide)
    ImageView ivHide;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;

    /**
     * fileCode names the file on the server and, with the fileType extension, on disk. fileType
     * decides between the PDF and TbsReaderView paths.
     */
    private String fileCode, fileType;
    /**
     * Zero-based PDFView page index. It is sent to the server as currentPage + 1.
     */
    private int currentPage;
    private File readFile;
    private MediaPlayer player;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    /**
     * Set only when a call paused running audio, so the idle call state resumes just that audio.
     */
    private boolean phoneCome;
    private String musicPath;
    /**
     * Playback position in milliseconds, captured at each pause.
     */
    private int currentPosition;
    private Thread thread;
    private TbsReaderView mTbsReaderView;
    /**
     * Scratch directory passed to TbsReaderView as "tempPath".
     */
    private String bsReaderTemp;
    /**
     * Set by onPause when another app's activity is on top. initFile then skips reopening a
     * non-PDF file once.
     */
    public boolean wasBackground = false;
    /**
     * Progress state code that httpSaveRead sends. It is set to 4 on reaching the last page or
     * after enough time on a non-PDF file, and rewritten to 3 in one case.
     */
    private int state;
    /**
     * Device time at onStop, used with enterDate to measure time spent on a non-PDF file.
     */
    long exitTime = 0;
    /**
     * Minutes a non-PDF file must stay open before onStop counts it as finished.
     */
    private int differenceTime;

    /**
     * Page count from the PDF load callback, sent as totalPage. It stays 0 for non-PDF files.
     */
    private int allPages;

    /**
     * Device clock at the moment the server time arrived on resume.
     */
    private long enterDate;
    /**
     * State code as the server reported it on load, before this visit changed state.
     */
    private int initState;
    /**
     * True when the server already had the file as finished (state 4), so no new finishTime is
     * sent.
     */
    private boolean isFinish;


    /**
     * Reads the arguments, builds the local file path and picks the viewer. For example, fileCode
     * "A1" and fileType "docx" give BASE_COURSE_PATH/A1.docx opened through TbsReaderView. The
     * play button stays disabled until message 111 reports the audio is ready.
     */
    @Override
    protected void setUpView() {
        tvAddMarks.setVisibility(View.VISIBLE);
        tvAddMarks.setText("加入书签");
        ivPlay.setEnabled(false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fileCode = arguments.getString("fileCode") == null ? "" : arguments.getString("fileCode");
            String fileName = arguments.getString("fileName") == null ? "" : arguments.getString("fileName");
            fileType = arguments.getString("fileType") == null ? "" : arguments.getString("fileType");
            readFile = new File(Param.BASE_COURSE_PATH, fileCode + "." + fileType);
            tvTitle.setText(fileName);
            tvCourseName.setText(fileName);
            musicPath = arguments.getString("musicPath") == null ? "" : arguments.getString("musicPath");
            // A "markPage" argument sets the starting page and, as httpInitFile checks, overrides
            // the server's saved page.
            currentPage = arguments.getInt("markPage", 0);
            differenceTime = arguments.getInt("differenceTime", 0);
        }
        // Without a music path the audio panel is hidden.
        if (musicPath.isEmpty()) {
            rlPlay.setVisibility(View.GONE);
        }
        // Bookmarks are offered only for PDFs, since only PDFView reports the current page.
        if (!fileType.toLowerCase().equals("pdf")) {
            tvAddMarks.setVisibility(View.GONE);
            rlX5Read.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            mTbsReaderView = new TbsReaderView(getContext(), new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o2) {
                    DebugLog.e("onCallBackAction====" + integer);
                }
            });
            rlX5Read.addView(mTbsReaderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // TbsReaderView needs a writable temp path; a failed mkdir is only logged.
            bsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
            File bsReaderTempFile = new File(bsReaderTemp);
            if (!bsReaderTempFile.exists()) {
                DebugLog.e("准备创建/storage/emulated/0/TbsReaderTemp！！");
                if (!bsReaderTempFile.mkdir()) {
                    DebugLog.e("创建/storage/emulated/0/TbsReaderTemp失败！！！！！");
                }
            }
        } else {
            tvAddMarks.setVisibility(View.VISIBLE);
            rlX5Read.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
        }
        if (!musicPath.isEmpty()) {
            // prepare() blocks, so the player is prepared off the main thread. Message 111 then
            // hands the rest back to the handler. The player is kept only once prepared, under
            // stopPlayer's lock; one that fails to prepare, or whose fragment was destroyed
            // meanwhile, is released here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaPlayer prepared = new MediaPlayer();
                    try {
                        prepared.setDataSource(musicPath);
                        prepared.prepare();
                        synchronized (ReadBookFragment.this) {
                            if (isExit) {
                                prepared.release();
                                return;
                            }
                            player = prepared;
                        }
                        handler.sendEmptyMessage(111);
                    } catch (IOException e) {
                        e.printStackTrace();
                        prepared.release();
                    }
                }
            }).start();
        }
    }

    /**
     * Wires the seek bar to the player and registers for call-state changes. The listener is
     * removed again in onDestroy.
     */
    @Override
    protected void setUpData() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvCurrentTime.setText(ShowTime(progress));
                isChanging = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tvCurrentTime.setText(ShowTime(seekBar.getProgress()));
                isChanging = true;
            }

            // The player moves only when the drag ends, to the chosen millisecond.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvCurrentTime.setText(ShowTime(seekBar.getProgress()));
                player.seekTo(seekBar.getProgress());
                isChanging = false;
            }
        });
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                // Ringing and off-hook both pause playing audio and flag phoneCome. Idle calls
                // playRaw, which starts the audio again because the player is paused at that
                // point.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        DebugLog.d("待机");
                        if (player != null && phoneCome) {
                            playRaw();
                            phoneCome = false;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        DebugLog.d("响铃");
                        if (player != null && player.isPlaying()) {
                            phoneCome = true;
                            player.pause();
                            currentPosition = player.getCurrentPosition();
                            ivPlay.setImageResource(R.drawable.play_icon);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        DebugLog.d("摘机");
                        if (player != null && player.isPlaying()) {
                            phoneCome = true;
                            player.pause();
                            currentPosition = player.getCurrentPosition();
                            ivPlay.setImageResource(R.drawable.play_icon);
                        }
                        break;
                }
            }
        };
        telephonyManager = (TelephonyManager) getMContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Two independent requests start here. The server time sets startDate, with enterDate taken
     * from the device clock at the same moment, and httpInitFile opens the file.
     */
    @Override
    public void onResume() {
        super.onResume();
        httpGetTime(new GetTimeListener() {
            @Override
            public void getTime(long time) {
                startDate = time;
                DebugLog.e(startDate + "");
                enterDate = System.currentTimeMillis();
            }
        });
        httpInitFile();
    }

    /**
     * Loads the saved page and state for fileCode, then opens the file. On failure the file still
     * opens, at whatever page the arguments gave.
     */
    private void httpInitFile() {
        progressDialog.show();
        Map<String, String> headers = InsuranceService.getHeaders(getContext());
        Map<String, String> map = new HashMap<>();
        map.put("fileCode", fileCode);
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).readBookInfo(headers, map);
        HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(o));
                // The server counts pages from 1 and PDFView counts from 0, so a saved page 5
                // opens at index 4. getIntValue gives 0 for a missing key, which makes currentPage
                // -1 here. A bookmark (the "markPage" argument) keeps its own page.
                if (getArguments() == null || !getArguments().containsKey("markPage")) {
                    currentPage = jsonObject.getIntValue("currentPage") - 1;
                }
                // initState keeps the loaded value, because state may change during the visit.
                state = jsonObject.getIntValue("state");
                initState = state;
                if (state == 4) {
                    isFinish = true;
                }
                initFile();
            }

            @Override
            protected void onFail(Throwable e) {
                progressDialog.dismiss();
                initFile();
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }

    /**
     * Dispatches on file type. The progress dialog is dismissed on every path out of this method.
     */
    private void initFile() {
        if (fileType.toLowerCase().equals("pdf")) {
            initPdf();
        } else {
            // Returning from the background skips reopening the document and just clears the flag.
            if (wasBackground) {
                DebugLog.e("从后台回到前台");
                wasBackground = false;
                progressDialog.dismiss();
                return;
            }

            Bundle data = new Bundle();
            data.putString("tempPath", bsReaderTemp);
            data.putString("filePath", readFile.getPath());
            // openFile runs only when preOpen reports that TbsReaderView can handle this
            // extension.
            if (mTbsReaderView.preOpen(fileType, false)) {
                mTbsReaderView.openFile(data);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * 显示pdf文档
     */
    private void initPdf() {
        // The view may already be gone when the network reply arrives, so loading is skipped.
        if (pdfView == null) {
            return;
        }
        pdfView.fromFile(readFile)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(currentPage)
                .onPageChange(this)
                .onLoad(this)
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(0)
                .pageFitPolicy(FitPolicy.BOTH)
                .autoSpacing(true) // add dynamic spacing to fit each page on its own on the screen
                .pageSnap(true)
                .load();
        progressDialog.dismiss();
    }

    /**
     * Routes the title-bar and audio-panel clicks to their handlers.
     */
    @OnClick({R.id.iv_back, R.id.iv_show, R.id.tv_add_marks, R.id.iv_play, R.id.iv_hide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: //返回
                back();
                break;
            case R.id.iv_show:
                showPlayView();
                break;
            case R.id.tv_add_marks: //添加书签
                httpAddMark();
                break;
            case R.id.iv_play: //播放or暂停
                playRaw();
                break;
            case R.id.iv_hide:
                hidePlayView();
                break;
        }
    }

    /**
     * 展示播音框的view
     */
    private void showPlayView() {
        // A tap that ends a drag of the floating button does not open the panel.
        if (ivShow.isDrag()) { //拖动的时候
            return;
        }
        // Pivot at the bottom-right corner, so the panel grows out of that corner.
        rlPlay.setPivotX(rlPlay.getWidth());
        rlPlay.setPivotY(rlPlay.getHeight());
        ivShow.setVisibility(View.GONE);
        rlPlay.setVisibility(View.VISIBLE);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(rlPlay, View.SCALE_X, 1f); //移动缩放X轴
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(rlPlay, View.SCALE_Y, 1f); //移动缩放Y轴
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorScaleX, animatorScaleY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 隐藏播放view
     */
    private void hidePlayView() {
        // Shrinks toward the bottom-right corner. The visibility swap waits for onAnimationEnd, so
        // the panel stays visible while it shrinks.
        rlPlay.setPivotX(rlPlay.getWidth());
        rlPlay.setPivotY(rlPlay.getHeight());
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(rlPlay, View.SCALE_X, 0f); //移动缩放X轴
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(rlPlay, View.SCALE_Y, 0f); //移动缩放Y轴
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorScaleX, animatorScaleY);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ivShow.setVisibility(View.VISIBLE);
                rlPlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 播放暂停的方法
     */
    private void playRaw() {
        // Toggles playback. It expects player to be set, which happens once preparation succeeds.
        if (player.isPlaying()) {
            player.pause();
            currentPosition = player.getCurrentPosition();
            ivPlay.setImageResource(R.drawable.play_icon);
        } else {
            player.start();
            ivPlay.setImageResource(R.drawable.pause_icon);
        }
        // Every play or pause starts a new polling thread. It updates the bar once a second and
        // exits when playback stops, a drag starts, or the fragment is destroyed. The player is
        // read under stopPlayer's lock after isExit, so a released player is never touched.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    while (!isChanging && !isExit) {
                        synchronized (ReadBookFragment.this) {
                            if (isExit || !player.isPlaying()) {
                                return;
                            }
                            if (seekbar == null) {
                                return;
                            }
                            seekbar.setProgress(player.getCurrentPosition());
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();
    }


    /**
     * True while the user drags the seek bar.
     */
    private boolean isChanging = false;

    /**
     * Formats a duration in milliseconds, switching patterns at one hour. For example, 125000
     * gives "02:05" and 3725000 gives hour 1 and "01:02:05".
     */
    private String ShowTime(int time) {
        SimpleDateFormat dateFormat = null;
        int hour = time / 1000 / 60 / 60;
        if (hour > 0) {
            // 时分秒
            dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        } else {
            dateFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        }
        // 按时长格式化，不受本地时区偏移影响
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(time);
    }

    /**
     * Set first thing in onDestroy. The preparing thread and the polling threads check it to stop
     * touching the player.
     */
    private boolean isExit = false;
    /**
     * Runs on the main thread. Message 111 comes from the preparing thread once player is set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // tvAllTime null means the views are no longer bound, so the setup is skipped.
            if (msg.what == 111 && tvAllTime != null) {
                ivPlay.setEnabled(true);
                tvAllTime.setText(ShowTime(player.getDuration()));
                // The seek bar range is the track length in milliseconds, matching the positions
                // that polling writes.
                seekbar.setMax(player.getDuration());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At the end of the track the bar rewinds and the button shows play again.
                        seekbar.setProgress(0);
                        ivPlay.setImageResource(R.drawable.play_icon);
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Stores the page count reported when the PDF finishes loading.
     */
    @Override
    public void loadComplete(int nbPages) {
        allPages = nbPages;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        DebugLog.e("page----" + page + "---pagecount---" + pageCount);
        currentPage = page;
        if (page + 1 == pageCount) {
            state = 4;
            httpGetTime(new GetTimeListener() {
                @Override
                public void getTime(long time) {
                    finishDate = time;
                }
            });
        }
    }

    /**
     * Server time (or device time on failure) captured at resume, and sent as the learn time.
     */
    private long startDate;
    private long finishDate;

    /**
     * For non-PDF files, time on screen decides completion. For example, 150000 ms divided by 60 *
     * 1000 is 2.5 minutes; with differenceTime 2, state becomes 4 and finishDate becomes startDate
     * + 150000. Progress is saved on every stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!"pdf".equals(fileType.toLowerCase())) {
            exitTime = System.currentTimeMillis();
            double div = MathUtils.div(exitTime - enterDate, 60 * 1000, 2);
            if (div > differenceTime){
                state = 4;
                finishDate = startDate + (exitTime - enterDate);
            }
        }
        httpSaveRead();
    }

    @Override
    public void onDestroy() {
        // isExit is set before the interrupt and stopPlayer, so a running poll or prepare sees it
        // under the same lock and returns without using the player.
        super.onDestroy();
        isExit = true;
        if (thread != null) {
            if (!thread.isInterrupted()) {
                thread.interrupt();
            }
        }
        stopPlayer();
        // Drops a pending message 111 so the handler does not read a released player.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * 停止播放
     */
    private synchronized void stopPlayer() {
        if (player != null) {
            // A player that is still playing is stopped first; any player is then reset and
            // released.
            if (player.isPlaying()) {
                DebugLog.d("Mediaplayer---stop+reset");
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * 保存阅读进度
     */
    private void httpSaveRead() {
        Map<String, String> headers = InsuranceService.getHeaders(getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("fileCode", fileCode);
        map.put("lastLearnTime", startDate);
        map.put("totalPage", allPages);
        map.put("currentPage", currentPage + 1);
        DebugLog.e(startDate + "");
        if (initState == 2 && state != 4) {
            map.put("startLearnTime", startDate);
            state = 3;
        } else if (initState == 2) {
            map.put("startLearnTime", startDate);
        }
        map.put("state", state);
        if (state == 4 && !isFinish) {
            map.put("finishTime", finishDate);
        }
        DebugLog.e(map.toString());
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).saveReadBook(headers, map);
        HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                // Announces the saved progress on the event bus under "event_refresh_book_info".
                EventBus.getDefault().post(new EventBusBundle("event_refresh_book_info", ""));
                DebugLog.e("课件存储成功");
            }

            @Override
            protected void onFail(Throwable e) {

            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }

    /**
     * 添加书签
     */
    private void httpAddMark() {
        progressDialog.show();
        Map<String, String> headers = InsuranceService.getHeaders(getContext());
        Map<String, String> map = new HashMap<>();
        map.put("fileCode", fileCode);
        map.put("markPage", currentPage + "");
        Observable observable = Api.getDefault(HttpConstants.ysBaseUrl).addMark(headers, map);
        HttpUtil.getInstance().toSubscribe(observable, new CustomSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {
                progressDialog.dismiss();
                ToastUtils.showMessage("添加成功");
            }

            @Override
            protected void onFail(Throwable e) {
                progressDialog.dismiss();
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }


    /**
     * Receives a timestamp in milliseconds.
     */
    interface GetTimeListener {
        void getTime(long time);
    }

    /**
     * Fetches the server clock. On failure it hands the device clock to the listener instead, so
     * callers get a time either way.
     */
    private void httpGetTime(GetTimeListener timeListener) {
        Map<String, String> headers = InsuranceService.getHeaders(getContext());
        HashMap<String, String> map = new HashMap<>();
        Observable longObservable = Api.getDefault(HttpConstants.ysBaseUrl).getTime(headers, map);
        HttpUtil.getInstance().toSubscribe(longObservable, new CustomSubscriber<Long>() {
            @Override
            protected void onSuccess(Long aLong) {
                timeListener.getTime(aLong);
            }

            @Override
            protected void onFail(Throwable e) {
                timeListener.getTime(System.currentTimeMillis());
            }
        }, ActivityLifeCycleEvent.RESUME, lifecycleSubject);
    }

    /**
     * 判断应用是否已退至后台
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks a trip to the background so the next initFile leaves an open non-PDF document as it
     * is.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isApplicationBroughtToBackground()) {
            wasBackground = true;
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_read_book;
    }
}
