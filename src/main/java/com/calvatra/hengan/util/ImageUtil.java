/*
 * Downloads an image over HTTP on a new thread per request and hands the decoded Bitmap back
 * through a shared Handler, plus helpers that strip a Base64 data-URI prefix and shrink a Bitmap
 * below a size limit. loadImg creates one ImageUtil per request, fills its URL and callback, and
 * starts a thread running its runnable. The runnable stores the downloaded bytes in that instance
 * and sends the instance itself as the message object, so handleMessage reads bytes and callback
 * from the message rather than from static state.
 */
package com.calvatra.hengan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.calvatra.hengan.dto.CallBack;
import com.calvatra.hengan.dto.ErrorDTO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {


    public static String CLAIM_UPLOAD_IMG_PATH = "Android/data/com.calvatra.hengan/files/img";

    /**
     * Created with no explicit Looper, so it binds to the looper of the thread that first loads
     * ImageUtil, and every callback runs on that thread.
     */
    static Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ImageUtil load = (ImageUtil) msg.obj;
            if (msg.what == 1) {
                // picByte stays null when getInputStream returned null for a non-200 reply, which
                // reaches the caller as onSuccess(null); decodeByteArray also yields null for
                // bytes it cannot decode.
                if (load.picByte != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(load.picByte, 0, load.picByte.length);
                    load.bitmapCallBack.onSuccess(bitmap);
                } else {
                    load.bitmapCallBack.onSuccess(null);
                }
            }
        }
    };
    // each load has its own url, callback and bytes
    Runnable runnable = new Runnable() {
        public void run() {
            try {
                InputStream inputStream = getInputStream(imgUrl);

                //获取输入流（从服务器返回的）
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                //创建一个Buffer字符串
                byte[] buffer = new byte[1024];
                //每次读取的字符串长度，如果为-1，代表全部读取完毕
                int len = 0;
                //使用一个输入流从buffer里把数据读取出来
                if (inputStream != null) {
                    // Buffers the whole body in memory through a 1 KB array; read returns -1 at
                    // end of stream.
                    while ((len = inputStream.read(buffer)) != -1) {
                        //用输出流往buffer里写入数据，中间参数代表从哪个位置开始读，len代表读取的长度
                        outStream.write(buffer, 0, len);
                    }
                    //把读取出来的赋给变量
                    picByte = outStream.toByteArray();
                    //关闭输入流
                    outStream.close();
                    inputStream.close();
                }

                // Sent for a null stream too, so a non-200 response still ends in onSuccess rather
                // than onFail.
                Message message = new Message();
                message.what = 1;
                message.obj = ImageUtil.this;
                handle.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
                // Failures are posted to the same Handler so onFail runs on the same thread as
                // onSuccess.
                handle.post(() -> {
                    ErrorDTO error = new ErrorDTO();
                    error.setErrorMessage(e.getMessage());
                    bitmapCallBack.onFail(error);
                });
            }
        }
    };
    private String imgUrl;

    /**
     * Written by the worker thread before the message is sent, then read in handleMessage.
     */
    private byte[] picByte;
    private CallBack<Bitmap> bitmapCallBack;

    /**
     * Returns at once; the Bitmap or error arrives later through the static Handler.
     */
    public static void loadImg(String imgUrl, CallBack<Bitmap> bitmapCallBack) {
        ImageUtil load = new ImageUtil();
        load.imgUrl = imgUrl;
        load.bitmapCallBack = bitmapCallBack;
        new Thread(load.runnable).start();//启动线程
    }

    public static InputStream getInputStream(String urlpath) throws IOException {
        // A malformed urlpath throws MalformedURLException, an IOException, which the runnable
        // turns into onFail.
        URL url = new URL(urlpath);

        // 使用httpUrlConnection打开连接
        HttpURLConnection urlConn = (HttpURLConnection)
                url.openConnection();
        // 设置连接
        // 设置请求方式
        urlConn.setRequestMethod("GET");
        // 设置超时时间
        urlConn.setReadTimeout(10000);

        int code = urlConn.getResponseCode();
        // Only status 200 yields a stream; any other code, e.g. 404 or 304, returns null.
        if (code == 200) {
            //获取响应的输入流对象
            return urlConn.getInputStream();
        }
        return null;
    }


    /**
     * E.g. "data:image/png;base64,AAAA": lastIndexOf finds "base64,", and adding its 7 characters
     * lands on "AAAA". Null or empty input gives an empty string.
     */
    public static String convertBase64Str(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        // plain base64, without a data-URI head, is taken whole
        int start = data.contains("base64,") ? data.lastIndexOf("base64,") + 7 : 0;
        return data.substring(start);
    }

    /**
     * 按比例压缩图片，直到小于指定大小(kb)
     */
    public static Bitmap compressBitmap(Bitmap bitmap, long limit) {
        DebugLog.d("compressBitmap sizeLimit=" + limit);
        if (bitmap == null) {
            return null;
        }

        // Sizes are whole KB, truncated, e.g. 150,000 bytes give 146. limit must be positive: 0
        // makes size / limit below throw ArithmeticException.
        long bitmapBytes = ImageUtils.bitmap2Bytes(bitmap).length;
        long size = bitmapBytes / 1024;
        DebugLog.d("compressBitmap bitmap size(kb)=" + size);
        if (size < limit) {
            return bitmap;
        }


        // The ratio picks one fixed per-axis scale, e.g. 3000 KB against a 100 KB limit gives 30
        // and scale 0.45; under 10 times the limit it is 0.95.
        long value = (size / limit);
        float scale = 0.95f;
        if (value >= 100) {
            scale = 0.1f;
        } else if (value >= 50) {
            scale = 0.25f;
        } else if (value >= 30) {
            scale = 0.45f;
        } else if (value >= 10) {
            scale = 0.65f;
        } else {
            scale = 0.95f;
        }
        DebugLog.d("compressBitmap scale =" + scale);
        Bitmap bm = ImageUtils.compressByScale(bitmap, scale, scale);

        int imgSize = ImageUtils.bitmap2Bytes(bm).length / 1024;
        // Each pass rescales the previous result by the same factor, so with 0.45 each side is
        // 0.45 of the original after the first scaling and about 0.2 after one loop pass.
        while (imgSize >= limit) {
            bm = ImageUtils.compressByScale(bm, scale, scale);
            imgSize = ImageUtils.bitmap2Bytes(bm).length / 1024;
        }
        DebugLog.d("compressBitmap return Bitmap size(kb)=" + imgSize);
        return bm;
    }

}
