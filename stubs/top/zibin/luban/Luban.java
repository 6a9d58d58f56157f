/* Stand-in for Luban (not served): an image larger than ignoreBy KB is decoded with sampling
 * (longest side at most 1920 px) and re-encoded as JPEG into the target dir (default: the cache
 * dir); a smaller one is handed back as it is. launch() works off the main thread. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses every loaded file, either on the caller's thread through get or on one worker thread
 * through launch, which posts each result or error to the main looper in load order; compress
 * returns files at or under ignoreBy KB as they are.
 */
public class Luban {

    private static final int MAX_SIDE = 1920;

    private final Context context;
    private final List<File> files = new ArrayList<>();
    private int ignoreKb = 100;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Compresses on the calling thread. */
    public List<File> get() throws IOException {
        List<File> out = new ArrayList<>();
        for (File file : files) {
            out.add(compress(file));
        }
        return out;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final File file : files) {
                    File result = null;
                    Throwable error = null;
                    try {
                        result = compress(file);
                    } catch (Throwable e) {
                        error = e;
                    }
                    final File r = result;
                    final Throwable t = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener == null) {
                                return;
                            }
                            if (t != null) {
                                listener.onError(t);
                            } else {
                                listener.onSuccess(r);
                            }
                        }
                    });
                }
            }
        }, "luban").start();
    }

    private File compress(File src) throws IOException {
        if (!src.isFile()) {
            throw new IOException("no such image: " + src);
        }
        if (src.length() <= ignoreKb * 1024L) {
            return src;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        int sample = 1;
        // The sample doubles until the longest side is at most 1920 px, e.g. 5000 px needs sample
        // 4 (1250 px); real Luban instead derives the sample from the image's aspect ratio.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not a decodable image: " + src);
        }
        File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File dest = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        OutputStream os = new FileOutputStream(dest);
        try {
            // Unlike real Luban, this stub does not apply EXIF orientation, so a rotated JPEG is
            // written unrotated.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return dest;
    }
}
