/* Stand-in for barteksc android-pdf-viewer (not served): reads the document with PDFBox
 * (org.apache.pdfbox:pdfbox) for its page count, keeps the current page (defaultPage, jumpTo,
 * a fling to the next/previous page) and reports load, page changes and errors. Rendering pages
 * is not rebuilt: the view draws "page / pages". */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private int pageCount;
    private int currentPage;
    private boolean swipeEnabled = true;
    private boolean swipeHorizontal;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                float v = swipeHorizontal ? vx : vy;
                if (!swipeEnabled || v == 0) {
                    return false;
                }
                jumpTo(v < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(null, bytes);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0) {
            canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    public class Configurator {

        private final File file;
        private final byte[] bytes;
        private int defaultPage;
        private String password;
        private boolean enableSwipe = true;
        private boolean horizontal;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private final Handler main = new Handler(Looper.getMainLooper());

        private Configurator(File file, byte[] bytes) {
            this.file = file;
            this.bytes = bytes;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) { return this; }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) { return this; }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(Object scrollHandle) { return this; }

        public Configurator enableAntialiasing(boolean enable) { return this; }

        public Configurator spacing(int spacingDp) { return this; }

        public Configurator pageFitPolicy(FitPolicy policy) { return this; }

        public Configurator autoSpacing(boolean autoSpacing) { return this; }

        public Configurator pageSnap(boolean pageSnap) { return this; }

        /** Reads the document now, then reports loadComplete and the default page on the main thread. */
        public void load() {
            pageCount = 0;
            currentPage = 0;
            onPageChangeListener = null;
            swipeEnabled = enableSwipe;
            swipeHorizontal = horizontal;
            String pw = password == null ? "" : password;
            int pages;
            try {
                PDDocument document = file != null ? PDDocument.load(file, pw) : PDDocument.load(bytes, pw);
                try {
                    pages = document.getNumberOfPages();
                } finally {
                    document.close();
                }
                if (pages <= 0) {
                    throw new IOException("document has no pages");
                }
            } catch (final IOException | RuntimeException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        Log.e("PDFView", "load pdf error", e);
                    }
                });
                return;
            }
            final int count = pages;
            main.post(new Runnable() {
                @Override
                public void run() {
                    pageCount = count;
                    onPageChangeListener = onPageChange;
                    if (onLoad != null) {
                        onLoad.loadComplete(pageCount);
                    }
                    jumpTo(defaultPage);
                }
            });
        }
    }
}
