/*
 * Watches the internal and external image collections of the media store and reports new
 * screenshots to a callback. init must run first: it stores the resolver and callback, starts a
 * background HandlerThread, and builds one observer per collection bound to that thread's Handler.
 * register and unRegister then attach and detach both observers. On each change, an observer reads
 * the newest image row and tests its path for a screenshot keyword. If the file was also modified
 * within the last two seconds, it passes the path to the callback; all of this, the callback
 * included, runs on the background thread.
 */
package com.calvatra.hengan.screenShot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.calvatra.hengan.util.DebugLog;

import java.io.File;

public class ContentObserverUtil {
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    public ContentResolver mContentResolver;
    /**
     * Created lazily under the class lock in getInstance, so every caller shares one observer pair
     * and one callback.
     */
    private static volatile ContentObserverUtil instance = null;
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;
    public ISnapShotCallBack mSnapShotCallBack;

    private ContentObserverUtil() {
    }

    public static synchronized ContentObserverUtil getInstance() {
        if (instance == null) {
            instance = new ContentObserverUtil();
        }
        return instance;
    }

    /**
     * Must precede register and unRegister, which use the resolver and observers set here.
     */
    public void init(ContentResolver mContentResolver, ISnapShotCallBack mSnapShotCallBack) {
        this.mContentResolver = mContentResolver;
        this.mSnapShotCallBack = mSnapShotCallBack;
        // The observers' onChange runs on this thread's looper, so the sleeps in
        // handleMediaRowData never block the UI thread.
        mHandlerThread = new HandlerThread("ScreenShot_Observer");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler);
    }

    public void register() {
        DebugLog.e("注册全局截图监听");
        // notifyForDescendants is true, so notifications for a single image's URI under these
        // collections (as newer Android versions send) trigger onChange too.
        mContentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
    }

    public void unRegister() {
        DebugLog.e("取消注册全局截图监听");
        mContentResolver.unregisterContentObserver(mInternalObserver);
        mContentResolver.unregisterContentObserver(mExternalObserver);
    }


    private  class MediaContentObserver extends ContentObserver {

        /**
         * Only the file path and capture time are read from each row.
         */
        private String[] MEDIA_PROJECTIONS = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN,};
        /**
         * Matched as lowercase substrings of the whole path, so a folder named Screenshots makes
         * every file inside it count.
         */
        private String[] KEYWORDS = {"screen_shot", "screenshot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap",};
        private Uri mContentUri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        /**
         * Ignores which URI changed and always re-queries this observer's whole collection.
         */
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }

        private void handleMediaContentChange(Uri contentUri) {
            Cursor cursor = null;
            try {
                // Newest first, and only the first row is read, so each change event inspects a
                // single image. The sort order holds no "limit", which Android 11 and later reject.
                cursor = mContentResolver.query(contentUri, MEDIA_PROJECTIONS, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

                if (cursor == null) {
                    return;
                }

                if (!cursor.moveToFirst()) {
                    return;
                }

                int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

                String data = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);

                handleMediaRowData(data, dateTaken);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit, including the early returns and any exception printed above,
                // so the cursor is not left open.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        private void handleMediaRowData(String data, long dateTaken) {
            // cycleCount counts milliseconds slept. If the path has no keyword, the loop sleeps
            // 100 ms while cycleCount is 0, 100, up to 500, which is six passes or about 600 ms,
            // before the final check. With a keyword, it exits at once.
            long cycleCount = 0;
            while (!checkScreenShot(data) && cycleCount <= 500) {
                cycleCount += 100;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (checkScreenShot(data)) {
                DebugLog.e("screenshot event---" + data + "--" + dateTaken);
                if (mSnapShotCallBack != null) {
                    File snapFile = new File(data);
                    // File.lastModified gives 0 for a missing file, so the difference is then huge
                    // and no callback fires.
                    long lastModifyTime = snapFile.lastModified();
                    // Only files written in the last 2000 ms count: one modified 1500 ms ago is
                    // reported, while one modified 2500 ms ago is not.
                    if (System.currentTimeMillis() - lastModifyTime < 2000) {
                        mSnapShotCallBack.snapShotTaken(data);
                    }
                }
            } else {
                DebugLog.e("no screenshot event");
            }
        }

        /**
         * A null path is never a screenshot. For example, /sdcard/DCIM/Screenshot_1.png lowercases
         * to contain screenshot, so it returns true.
         */
        private boolean checkScreenShot(String data) {
            if (data == null) {
                return false;
            } else {
                data = data.toLowerCase();
                for (String keyword : KEYWORDS) {
                    if (data.contains(keyword)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
