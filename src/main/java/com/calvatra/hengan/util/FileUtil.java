/*
 * Resolves the app's picture and download directories, preferring app-specific external storage
 * and falling back to internal storage, and builds file paths inside them. getCacheDirectory is
 * the hub: the path getters and deletePhotoCacheDirectory all go through it, and it creates the
 * directory as a side effect. Other helpers copy a bundled asset into the databases directory,
 * render a View to a Bitmap, save a Bitmap as a JPEG and announce it to the media scanner, and
 * turn a file or Bitmap into Base64 text. All methods are static and keep no state between calls.
 */
package com.calvatra.hengan.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Only builds a path and does not create the file; the name is the current time in
     * milliseconds, e.g. .../Pictures/<millis>.jpeg, so two calls in the same millisecond give the
     * same path.
     */
    public static String getPhotoFileCacheDirectory(Context context) {
        return getCacheDirectory(context, Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpeg";
    }

    public static String getPhotoCacheDirectory(Context context) {
        return getCacheDirectory(context, Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static String getDownloadCacheDirectory(Context context) {
        return getCacheDirectory(context, Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * 删除图片缓存的目录
     *
     * @param context
     * @return
     */
    public static boolean deletePhotoCacheDirectory(Context context) {
        // getPhotoCacheDirectory runs getCacheDirectory, which recreates the directory if it is
        // missing, so the directory exists just before FileUtils deletes it; the result is that
        // deletion's success flag.
        return FileUtils.delete(getPhotoCacheDirectory(context));
    }

    /**
     * 获得应用下私有cache目录的抽象文件类，如果没有就创建Cache目录
     *
     * @param context 上下文
     * @return 应用的存储缓存File
     */
    public static File getCacheDirectory(Context context, String name) {
        // getExternalCacheDirectory returns non-null whenever storage is mounted, even if it could
        // not create the directory, so the internal fallback is reached only when external storage
        // is not mounted.
        File cacheFileDirectory = getExternalCacheDirectory(context, name);
        if (cacheFileDirectory == null) {
            cacheFileDirectory = getInternalCacheDirectory(context, name);
        }
        // A failed mkdirs is only logged; callers still get the File, which may not exist on disk.
        if (cacheFileDirectory == null) {
            DebugLog.e("getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!cacheFileDirectory.exists()) {
                if (!cacheFileDirectory.mkdirs()) {
                    DebugLog.e("getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        return cacheFileDirectory;
    }

    /**
     * 获取SD卡中私有的目录,如果有就存储到SD卡中,没有就立即创建一个缓存
     *
     * @param context 上下文
     * @param type    类型:Environment.DIRECTORY_PICTURES 或者 Environment.DIRECTORY_DOWNLOADS
     * @return 返回存储的路径
     */
    public static File getExternalCacheDirectory(Context context, String type) {
        File appCacheDir = null;
        // With an empty or null type the external cache dir is used; otherwise the app's external
        // files dir for that type, e.g. Environment.DIRECTORY_PICTURES gives .../files/Pictures.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (TextUtils.isEmpty(type)) {
                appCacheDir = context.getExternalCacheDir();
            } else {
                appCacheDir = context.getExternalFilesDir(type);
            }
            if (appCacheDir == null) {// 有些手机需要通过自定义目录
                // Manual fallback under the external storage root; a null type is concatenated as
                // text, so the path then ends in cache/null.
                appCacheDir = new File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + context.getPackageName() + "/cache/" + type);
            }
            if (appCacheDir == null) {
                DebugLog.e("getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                DebugLog.e("getExternalDirectory fail ,the reason is make directory fail !");
            }
        } else {
            DebugLog.e("getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }


    public static File getInternalCacheDirectory(Context context, String type) {
        File appCacheDir;
        // Unlike the external branch, a named type goes under getFilesDir, not the cache dir, e.g.
        // "Download" gives <filesDir>/Download; only an empty or null type uses getCacheDir.
        if (TextUtils.isEmpty(type)) {
            appCacheDir = context.getCacheDir();
        } else {
            appCacheDir = new File(context.getFilesDir(), type);
        }
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                DebugLog.e("getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCacheDir;
    }


    /**
     * Removes oldFileName from the databases directory if a name is given, then copies the asset
     * named newFileName there. The copy is skipped when a file named newFileName already exists,
     * so a changed asset under the same name does not replace the installed copy.
     */
    public static void copyDBFile(Context context, String oldFileName, String newFileName) {
        // Concatenates "/data" with the data directory path and the package name, e.g. with
        // getDataDirectory giving "/data" this is /data/data/<package>/databases/; the trailing
        // separator lets file names be appended directly.
        String dbfile = File.separator
                + "data"
                + Environment.getDataDirectory().getAbsolutePath()
                + File.separator
                + context.getPackageName()
                + File.separator
                + "databases"
                + File.separator;
        File dbfilef = new File(dbfile);
        if (!dbfilef.exists()) {
            dbfilef.mkdirs();
        }

        if (!TextUtils.isEmpty(oldFileName)) {
            File file = new File(dbfile + oldFileName);
            if (file.exists()) {
                file.delete();
            }
        }

        File file = new File(dbfile + newFileName);
        if (!file.exists()) {
            try {
                InputStream inputStream = context.getResources().getAssets().open(newFileName);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies in chunks of up to 1024 bytes; read returns -1 at the end of the asset,
                // which ends the loop.
                while ((count = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取给定View的截屏
     *
     * @param view
     * @return
     */
    public static Bitmap getViewShot(View view) {
        // The view must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException. ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 view needs
        // 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * 拍摄照片的存储地址
     *
     * @param context 上下文
     * @return 返回手机拍照的路径
     */
    public static String getCameraFilePath(Context context) {
        String filePath;
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        // Falls back to the app's pictures directory only when the storage root path is empty.
        if (TextUtils.isEmpty(rootPath)) {
            filePath = getPhotoCacheDirectory(context);
        } else if (Build.BRAND.equals("xiaomi")) { // 小米手机
            filePath = rootPath + "/DCIM/Camera/";
        } else if (Build.BRAND.equals("huawei")) { // 华为手机
            filePath = rootPath + "/DCIM/Camera/";
        } else { // 其他手机
            filePath = rootPath + "/DCIM/";
        }
        return filePath;
    }


    /**
     * 扩展接口回调
     */
    public interface OnImageSavedCallback {
        /**
         * Receives the absolute path of the JPEG written by saveBitmapToGallery.
         */
        void onSaveSucceed(String path);

        /**
         * Receives the exception that stopped the save; a directory that cannot be created arrives
         * here as a NullPointerException rather than being thrown.
         */
        void onSaveFailed(Exception e);
    }

    public interface OnViewShotCallback {
        void onShotComplete(Bitmap bitmap);
    }

    /**
     * 将Bitmap保存到指定路径（sdcard）并通知图库
     *
     * @param savePath 存储路径
     * @param callback 回调接口
     */
    public static void saveBitmapToGallery(final Context context, final String savePath, final Bitmap bitmap, final OnImageSavedCallback callback) {

        // savePath is the target directory, not a file; mkdir creates only its last level, so its
        // parent must already exist. Callbacks run synchronously on the calling thread, and
        // callback may be null.
        File file = new File(savePath);
        if (!file.exists() && !file.mkdir()) {
            if (callback != null) {
                callback.onSaveFailed(new NullPointerException("savePath point to File is null!"));
            }
            return;
        }
        // Named by the current time in milliseconds, e.g. <millis>.jpg; quality 100 is the least
        // lossy JPEG setting.
        String fileName = System.currentTimeMillis() + ".jpg";
        file = new File(file, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            if (callback != null) {
                callback.onSaveFailed(e);
            }
            e.printStackTrace();
            return;
        }
        //把文件插入到系统图库
        try {
            // insertImage stores its own copy in the media store, so directories already under
            // DCIM skip it and rely only on the scan broadcast below; the test is a plain
            // substring match anywhere in savePath.
            if (!savePath.contains("DCIM")) {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            }

        } catch (FileNotFoundException e) {
            if (callback != null) {
                callback.onSaveFailed(e);
            }
            e.printStackTrace();
            return;
        }
        //通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        if (callback != null) {
            callback.onSaveSucceed(file.getAbsolutePath());
        }

    }

    public static boolean isCanOpenDocumentUrl(String url) {
        // Case-sensitive substring test anywhere in url: ".docx" passes via ".doc" and "a.pdf?x=1"
        // passes, but a mixed-case ".Pdf" fails; a null url throws NullPointerException.
        return url.contains(".pdf") || url.contains(".PDF") || url.contains(".doc") || url.contains(".DOC") || url.contains(".xls") || url.contains(".XLS") || url.contains(".ppt") || url.contains(".PPT");
    }

    /**
     * 将图片转换成Base64编码的字符串
     *
     * @param path 文件绝对路径
     */
    public static String imageToBase64(String path) {
        // Returns null for an empty or null path, and also when opening or reading fails, since
        // every exception is caught.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The buffer is sized from available() and filled by a single read; Base64.DEFAULT wraps
        // lines, e.g. 3 bytes encode to 4 characters followed by a line break.
        String result = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            byte[] data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }



    /**
     * Compresses to JPEG at quality 100 in memory and encodes with Base64.DEFAULT; a null bitmap
     * or an IOException gives null.
     */
    static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // toByteArray still works after close because closing a ByteArrayOutputStream has
                // no effect; the same holds for the repeated flush and close in finally.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
