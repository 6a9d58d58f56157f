/*
 * Network helper reached through a lazily created singleton. toSubscribe runs a result-wrapped
 * Observable through RxHelper.handleResult, tied to an activity lifecycle event, and passes the
 * unwrapped values to the subscriber. download fetches a file while a network interceptor wraps
 * the body in ProgressResponseBody to drive an ongoing notification with id 111; writeToDisk then
 * streams the body into Param.BASE_COURSE_PATH. writePdfToDisk stores bytes already in memory
 * under Param.BASE_SHARE_PATH. Both writers keep the target inside its folder with isInsideDir and
 * report through a PdfDownLoadListener, while upLoad sends an image with five text fields as a
 * multipart form.
 */
package com.calvatra.hengan.http;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.calvatra.hengan.R;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.dto.BaseResultDTO;
import com.calvatra.hengan.dto.CallBack;
import com.calvatra.hengan.dto.ErrorDTO;
import com.calvatra.hengan.http.apiservice.ApiService;
import com.calvatra.hengan.http.callback.PdfDownLoadListener;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class HttpUtil {



    /**
     * Channel id and name registered on Android 8.0 and later before download posts its progress
     * notification.
     */
    private final String CHANNEL_ID = "com.hengan.yijie";
    private String CHANNEL_NAME = "hengan_book";

    private HttpUtil() {
    }

    /**
     * Returns the single instance, created when SingletonHolder's class is initialized on the
     * first call; the JVM runs that initialization only once, even under concurrent calls.
     */
    public static HttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 监听
     *
     * @param observable
     * @param subscriber
     * @param event
     * @param lifecycleSubject
     */
    public <T> void toSubscribe(Observable<BaseResultDTO<T>> observable, Subscriber<T> subscriber, ActivityLifeCycleEvent event, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, boolean isShowProgress) {

        // handleResult takes the lifecycle event, the subject and the progress flag and turns
        // BaseResultDTO<T> into T; the doOnSubscribe action does nothing.
        Observable<T> ob = observable.compose(RxHelper.handleResult(event, lifecycleSubject, isShowProgress))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                });
        // With no subscriber the request still runs, because subscribing starts it, but its values
        // are dropped.
        if (subscriber != null) {
            ob.subscribe(subscriber);
        } else {
            ob.subscribe();
        }

    }

    /**
     * Same as the five-argument form, with no progress indicator.
     */
    public <T> void toSubscribe(Observable<BaseResultDTO<T>> observable, Subscriber<T> subscriber, ActivityLifeCycleEvent event, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        toSubscribe(observable, subscriber, event, lifecycleSubject, false);
    }


    /**
     * 文件下载
     *
     * @param url
     */
    @SuppressLint("NewApi")
    public void download(String url, String cousrseName, String fileType,PdfDownLoadListener downLoadListener) {
        final NotificationManager manager = (NotificationManager) InsuranceApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        //android 8.0需要添加通道
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.enableLights(false);
            // Vibration and lights are turned off on the channel and on the builder below, so
            // progress updates arrive silently.
            channel.setVibrationPattern(new long[]{0});
            manager.createNotificationChannel(channel);
        }


        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(InsuranceApplication.getContext());
        // The notification is ongoing, so it can't be swiped away while the download runs; it is
        // removed only by cancel(111).
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在下载课程")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVibrate(new long[]{0})
                .setOngoing(true);
        //先拿到ResponseBody  在 writeToDisk

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        //添加拦截器
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                //包装响应体并返回
                return response.newBuilder()
                        .body(new ProgressResponseBody(response.body(), new ProgressResponseBody.ProgressListener() {
                            @Override
                            public void onProgress(long bytesRead, long contentLength, boolean done) {
                                // The ratio is computed in float: with 2048 of 8192 bytes read,
                                // progress is 0.25, shown as a bar at 25 of 100 with the text
                                // "25%".
                                double progress = (float) bytesRead / contentLength;
                                DebugLog.d(cousrseName + "======" + (progress) + "%");
                                // Exactly 1.0 posts "下载完毕" and cancels at once; a negative ratio,
                                // as a contentLength of -1 would give, only cancels the
                                // notification.
                                if (progress ==1.0) {
                                    notificationBuilder.setProgress(0,0,false);
                                    notificationBuilder.setContentText("下载完毕");
                                    manager.notify(111, notificationBuilder.build());
                                    manager.cancel(111);
                                } else if(progress <0.0){
                                    manager.cancel(111);
                                }else {
                                    notificationBuilder.setProgress(100,(int) (progress * 100), false);
                                    notificationBuilder.setContentText((int)(progress * 100) + "%");
                                    manager.notify(111, notificationBuilder.build());
                                }
                            }

                        }))
                        .build();
            }
        });
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(url)
                .build();

        ApiService service = retrofit.create(ApiService.class);
        Map<String, String> headers = new HashMap<>();

        // Called with an empty header map and an empty string argument, so the file address comes
        // from the base URL set above.
        service.download(headers, "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<retrofit2.Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.e(e.getMessage());
                        // A network failure cancels the progress notification before reporting, so
                        // the ongoing notification is not left behind.
                        manager.cancel(111);
                        downLoadListener.downloadFail(e.getMessage());
                    }

                    @Override
                    public void onNext(retrofit2.Response<ResponseBody> responseBodyResponse) {
                        writeToDisk(responseBodyResponse,downLoadListener, cousrseName,fileType);
                    }
                });
    }

    /**
     * 下载的PDF流-存储本地
     *
     * @param response
     * @param listener
     * @param cousrseName
     */
    public void writePdfToDisk(byte[] response, PdfDownLoadListener listener, String cousrseName) {
        File dir = new File(Param.BASE_SHARE_PATH);
        if (!dir.exists()) {
            // Creates the folder, parents included, on first use.
            dir.mkdirs();
        }
        InputStream is = new ByteArrayInputStream(response);
        File pdfFile = new File(dir.getAbsolutePath(), cousrseName);
        FileOutputStream os = null;
        try {
            // Checked before anything is opened, so a name that resolves outside dir, for example
            // "../x.pdf", fails with an IOException and nothing is written.
            if (!isInsideDir(dir, pdfFile)) {
                throw new IOException("Invalid file name: " + cousrseName);
            }
            os = new FileOutputStream(pdfFile);
            // Copies in 4 KB chunks until read returns -1 at the end of the buffer.
            byte[] temp = new byte[1024 * 4];
            int len = -1;
            while ((len = is.read(temp)) != -1) {
                os.write(temp, 0, len);
            }
            os.flush();
            DebugLog.d(cousrseName + "存储成功");
            // Success is reported only after the whole buffer is written and flushed; an
            // IOException is reported as a failure.
            listener.downloadSuccess(pdfFile);
        } catch (IOException e) {
            e.printStackTrace();
            listener.downloadFail(e.getMessage());
        } finally {
            try {
                is.close();
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 文件写入本地的方法
     *
     * @param response
     * @param listener
     * @param cousrseName
     * @param fileType
     */
    private void writeToDisk(retrofit2.Response<ResponseBody> response, PdfDownLoadListener listener, String cousrseName, String fileType) {
        File dir = new File(Param.BASE_COURSE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        InputStream is = response.body().byteStream();
        // The file name is cousrseName, a dot and fileType, so "intro" with "pdf" becomes
        // intro.pdf inside BASE_COURSE_PATH.
        File pdfFile = new File(dir.getAbsolutePath(), cousrseName + "." + fileType);

        FileOutputStream os = null;
        try {
            if (!isInsideDir(dir, pdfFile)) {
                throw new IOException("Invalid file name: " + cousrseName + "." + fileType);
            }
            os = new FileOutputStream(pdfFile);
            byte[] temp = new byte[1024 * 4];
            int len = -1;
            while ((len = is.read(temp)) != -1) {
                os.write(temp, 0, len);
            }
            os.flush();
            DebugLog.d(cousrseName + "存储成功");
            // As in writePdfToDisk, success follows a full flush. An IOException (a dropped
            // connection or a failed write) removes the part written, since BookBrowseFragment
            // takes a file on disk as downloaded, ends the progress notification and is reported.
            listener.downloadSuccess(pdfFile);
        } catch (IOException e) {
            e.printStackTrace();
            if (os != null) {
                pdfFile.delete();
            }
            ((NotificationManager) InsuranceApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(111);
            listener.downloadFail(e.getMessage());
        } finally {
            try {
                // is is opened before the try, so it is closed even when the name check fails and
                // no output stream was created.
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Holder whose static field is initialized only when getInstance first touches it.
     */
    private static class SingletonHolder {
        private static final HttpUtil INSTANCE = new HttpUtil();
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The base gets
     * a trailing separator so that a sibling folder sharing the prefix, such as /data/course2
     * against /data/course, is not counted as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private static RequestBody convertToRequestBody(String param) {
        // Wraps a form value as a text/plain body for the multipart map.
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

    public static void upLoad(String imgPath, JSONObject jsonObject, CallBack<Object>callBack){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new LogInterceptor());
        builder.connectTimeout(10, TimeUnit.SECONDS);
        //获取请求头
        Map<String, String> headers = InsuranceService.getHeaders(InsuranceApplication.getContext());
        Map<String, RequestBody> params = new HashMap<>();
        // optString returns an empty string for a missing key, so each of the five fields is
        // always sent, possibly empty.
        params.put("domain", convertToRequestBody(jsonObject.optString("domain")));
        params.put("buz", convertToRequestBody(jsonObject.optString("buz")));
        params.put("actions", convertToRequestBody(jsonObject.optString("actions")));
        params.put("expired", convertToRequestBody(jsonObject.optString("expired")));
        params.put("buzId", convertToRequestBody(jsonObject.optString("buzId")));
        DebugLog.e(jsonObject.toString());
        //获取图片
        File file = new File(imgPath);
        // The image file becomes the body of the "file" part and keeps its own file name.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(HttpConstants.uploadUrl)
                .build();

        ApiService service = retrofit.create(ApiService.class);
        service.upload(headers,params,photo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    protected void onFail(Throwable throwable) {
                        // Every failure reaches the caller with error code 11111 and the
                        // throwable's message; because CustomSubscriber also acts on messages
                        // containing "401", an expired login also opens the login screen.
                        ErrorDTO error = new ErrorDTO();
                        error.setErrorCode(11111);
                        error.setErrorMessage(throwable.getMessage());
                        callBack.onFail(error);
                    }
                });

    }
}
