/*
 * Screen that downloads a PDF with Retrofit, displays it in a PDFView, and can share it as a file
 * through ShareHelpr. Intent extras supply the title, the URL parts, a share flag, the
 * confirm-button text and an optional countdown in seconds. With a countdown set, the confirm
 * button stv_time stays hidden until the last page is shown, and it is unclickable while a timer
 * runs; that timer starts once the document loads. Pressing the button returns RESULT_OK. The
 * downloaded bytes are kept in pdfBodyData so sharing can reuse them without fetching the file
 * again.
 */
package com.calvatra.hengan.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatra.hengan.R;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.dto.ShareChannelDTO;
import com.calvatra.hengan.http.HttpUtil;
import com.calvatra.hengan.http.apiservice.ApiService;
import com.calvatra.hengan.http.callback.PdfDownLoadListener;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.ToastUtils;
import com.calvatra.hengan.util.third.ShareHelpr;
import com.calvatra.hengan.widget.SuperTextView;
import com.calvatra.hengan.widget.dialog.CustomProgressDialog;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ReadPdfActivity extends AppCompatActivity implements OnLoadCompleteListener, OnPageChangeListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_share)
    TextView tvShare;
    @BindView(R.id.stv_time)
    SuperTextView stvTime;
    /**
     * Countdown length in seconds from the time extra; 0 when the extra is missing or not all
     * digits.
     */
    private int downTime = 0;
    private String pdfUrl;
    private String pdfBaseUrl;
    private boolean isTimeNotZero = false;
    private CountDownTimer timer;
    private CustomProgressDialog dialog;
    private String btnTitle;
    //分享标题
    private String pdfShareTitle;
    /**
     * Null until a download succeeds; until then the share button does nothing.
     */
    private byte[] pdfBodyData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_pdf);
        ButterKnife.bind(this);
        ivBack.setVisibility(View.GONE);
        setUpView();
        setUpData();
    }

    private void setUpView() {
        Intent activityIntent = getIntent();
        String pdfName = activityIntent.getStringExtra("pdfName");
        pdfBaseUrl = activityIntent.getStringExtra("pdfBaseUrl");
        pdfUrl = activityIntent.getStringExtra("pdfUrl");
        String time = activityIntent.getStringExtra("time");
        btnTitle = activityIntent.getStringExtra("btnTitle");
        //获取是否可分享
        String pdfCanShare = activityIntent.getStringExtra("pdfCanShare");
        pdfShareTitle = activityIntent.getStringExtra("shareTitle");

        tvTitle.setText(pdfName);
        // Only the exact string "1" enables sharing; null, empty or any other value leaves the
        // share button's visibility untouched.
        boolean isCanShare = !TextUtils.isEmpty(pdfCanShare)&&pdfCanShare.equals("1");//如果为1可分享
        if (isCanShare){
            tvShare.setVisibility(View.VISIBLE);
        }
        //按钮时间倒计时判断
        boolean isDowTimeInvalid = TextUtils.isEmpty(time)||!TextUtils.isDigitsOnly(time);
        downTime = isDowTimeInvalid?0:Integer.valueOf(time);
        isTimeNotZero = downTime > 0;

        // With a countdown, the button starts hidden and onPageChanged shows it on the last page;
        // without one, it is visible at once.
        stvTime.setVisibility(isTimeNotZero ? View.GONE : View.VISIBLE);
        btnTitle = TextUtils.isEmpty(btnTitle) ? "确定" : btnTitle;
        String timeDown;
        if (isTimeNotZero) {
            // Example: btnTitle "Agree" and time "10" give "Agree(10 s)". The raw string is used
            // here, so "010" is shown as 010 even though downTime is 10.
            timeDown = String.format("%s(%s s)", btnTitle, time);
        } else {
            timeDown = btnTitle;
        }
        stvTime.setText(timeDown);
    }

    private void setUpData() {
        dialog = new CustomProgressDialog(this);
        // Shown before the request starts and dismissed by whichever subscriber callback ends the
        // request.
        dialog.show();
        downLoad();
    }

    private void downLoad() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set; other timeouts keep OkHttp's defaults.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        Map<String, String> heads = InsuranceService.getHeaders(InsuranceApplication.getContext());
        // Built for each download because the base URL comes from the intent. Retrofit's build()
        // throws if pdfBaseUrl is null or its path does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(pdfBaseUrl)
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        // Both the request and its callbacks run on IO scheduler threads; the view loads on the main thread.
        apiService.download(heads, pdfUrl).
                subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.e(e.getMessage());
                        ToastUtils.showMessage("加载失败！");
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // Dismissed before the body is read; the whole body is then buffered into
                        // memory on the IO thread.
                        dialog.dismiss();
                        try {
                            pdfBodyData = response.body().bytes();
                            // The posted Runnable reads pdfBodyData, and the share button reads it
                            // again later.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Scrolls vertically from page 0, fits each page in both
                                    // dimensions and snaps to pages. onLoad and onPageChange feed
                                    // loadComplete and onPageChanged, which drive the countdown
                                    // button.
                                    pdfView.fromBytes(pdfBodyData)
                                            .enableSwipe(true)
                                            .swipeHorizontal(false)
                                            .enableDoubletap(true)
                                            .defaultPage(0)
                                            .enableAnnotationRendering(false)
                                            .onLoad(ReadPdfActivity.this)
                                            .onPageChange(ReadPdfActivity.this)
                                            .password(null)
                                            .scrollHandle(null)
                                            .enableAntialiasing(true)
                                            .spacing(0)
                                            .pageFitPolicy(FitPolicy.BOTH)
                                            .autoSpacing(true)
                                            .pageSnap(true)
                                            .load();
                                }
                            });
                        } catch (IOException e) {
                            // A failed read leaves pdfBodyData null, so sharing stays unavailable.
                            e.printStackTrace();
                            ToastUtils.showMessage("加载失败！");
                        }
                    }
                });
    }

    @OnClick({R.id.stv_time,R.id.tv_right_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_time:
                // While a countdown runs, onTick keeps this button unclickable, and before the
                // last page it is hidden.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_right_share:
                if (pdfBodyData!=null){
                    dialog.show();
                    //分享
                    ShareHelpr shareHelpr = new ShareHelpr(this);
                    // The cached bytes are written to a file first, because the share channel is
                    // given the file's path rather than bytes.
                    HttpUtil.getInstance().writePdfToDisk(pdfBodyData, new PdfDownLoadListener() {
                        @Override
                        public void downloadSuccess(File filePath) {
                            dialog.dismiss();
                            String fileName = filePath.getName();
                            // Takes the text after the last dot: "doc.pdf" gives "pdf" and a
                            // default title of "文件.pdf". With no dot, lastIndexOf returns -1 and
                            // the whole name is used.
                            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                            if (TextUtils.isEmpty(pdfShareTitle)){
                                pdfShareTitle = "文件."+suffix;
                            }
                            ShareChannelDTO shareChannelDTO = new ShareChannelDTO();
                            shareChannelDTO.setType("wx_friend");
                            shareChannelDTO.setShareType("8");//文件
                            shareChannelDTO.setTitle(pdfShareTitle);
                            shareChannelDTO.setUrl(filePath.getPath());
                            shareHelpr.setShareChannelDTO(shareChannelDTO);
                            shareHelpr.wechat(null);
                        }

                        @Override
                        public void downloadFail(String msg) {
                            dialog.dismiss();
                        }
                    },pdfUrl);
                }
                break;
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        if (isTimeNotZero) {
            // Example: downTime 5 gives a 5000 ms timer that ticks every second. The division
            // truncates, so 4999 ms left shows as 4 s. The int multiply overflows for counts above
            // 2147483 seconds.
            timer = new CountDownTimer(downTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    stvTime.setClickable(false);
                    stvTime.setText(String.format("%s(%s s)", btnTitle, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    stvTime.setClickable(true);
                    stvTime.setText(btnTitle);
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no countdown was started. Cancelling stops ticks from updating the view after
        // the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Without a countdown, the button stays visible on every page.
        if (!isTimeNotZero) {
            return;
        }
        // Pages are 0-based, so with 5 pages only page 4 shows the button, and scrolling back
        // hides it again.
        boolean isLast = page == pageCount - 1;
        stvTime.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }
}
