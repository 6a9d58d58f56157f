/*
 * Lets the user draw on an image. Each touch-down starts a LineInfo of the current lineType, move
 * and up events add points to it, and every change redraws. onDraw paints the image first, then
 * each stroke in order as a path. Mosaic strokes use a paint whose shader is a pixelated copy of
 * the displayed image, so the stroke reveals blocks of that copy. Strokes can be undone one at a
 * time from the end.
 */
package com.calvatra.hengan.screenShot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Image view that records touch strokes as LineInfo and draws them over the image: pen strokes in
 * red, mosaic strokes as a pixelated copy of the image under the stroke.
 */
public class PaintableImageView extends AppCompatImageView {
    /**
     * Strokes in drawing order; later strokes are painted over earlier ones.
     */
    private final List<LineInfo> lines = new ArrayList<>();
    /**
     * The stroke still receiving points; null between gestures.
     */
    private LineInfo currentLine;
    private LineInfo.LineType lineType = LineInfo.LineType.NormalLine;
    private final Paint penPaint;
    private final Paint mosaicPaint;
    private Drawable mosaicSource;
    private Bitmap mosaicBitmap;

    public PaintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Widths are in dp, converted with the display density: at density 2 the 3dp pen is 6
        // pixels and the 24dp mosaic is 48.
        penPaint = strokePaint(3);
        penPaint.setColor(Color.RED);
        mosaicPaint = strokePaint(24);
    }

    private Paint strokePaint(int dp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(dp * getResources().getDisplayMetrics().density);
        return paint;
    }

    /**
     * Affects only strokes started after the call.
     */
    public void setLineType(LineInfo.LineType lineType) {
        this.lineType = lineType;
    }

    /** Removes the most recent stroke. */
    public void withDrawLastLine() {
        if (!lines.isEmpty()) {
            lines.remove(lines.size() - 1);
            // Cleared so the moves of an ongoing gesture do not extend the removed stroke.
            currentLine = null;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointInfo point = new PointInfo(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The stroke is stored at touch-down with one point, so every stored line has at
                // least one point, which onDraw relies on when it reads the first point.
                currentLine = new LineInfo(lineType);
                currentLine.addPoint(point);
                lines.add(currentLine);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentLine != null) {
                    currentLine.addPoint(point);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    currentLine = null;
                }
                break;
            default:
                // Other actions, such as cancel or extra pointers, are consumed without changing
                // strokes or redrawing.
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (LineInfo line : lines) {
            Paint paint = line.getLineType() == LineInfo.LineType.MosaicLine ? mosaicPaint() : penPaint;
            // Mosaic strokes are skipped while there is no image or the view has no size yet.
            if (paint == null) {
                continue;
            }
            Path path = new Path();
            List<PointInfo> points = line.getPointList();
            path.moveTo(points.get(0).x, points.get(0).y);
            for (PointInfo p : points) {
                path.lineTo(p.x, p.y);
            }
            canvas.drawPath(path, paint);
        }
    }

    /**
     * The mosaic paint's shader is the image as drawn in this view, shrunk and enlarged again
     * without filtering; rebuilt when the image or the view size changes. Null without an image.
     */
    private Paint mosaicPaint() {
        int w = getWidth();
        int h = getHeight();
        Drawable drawable = getDrawable();
        if (drawable == null || w == 0 || h == 0) {
            return null;
        }
        // While no mosaic exists, mosaicSource is still null, so the first test short-circuits and
        // mosaicBitmap is read only after it is built.
        if (mosaicSource != drawable || mosaicBitmap.getWidth() != w || mosaicBitmap.getHeight() != h) {
            Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // super.onDraw draws just the image as this view shows it into the bitmap, without the
            // strokes.
            super.onDraw(new Canvas(image));
            // Example: at density 2 the block is 16 pixels, so a 720x1280 view shrinks to 45x80
            // and is enlarged back, with each 16x16 block one colour; unfiltered scaling keeps the
            // blocks sharp.
            int block = Math.max(1, (int) (8 * getResources().getDisplayMetrics().density));
            Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, w / block), Math.max(1, h / block), false);
            mosaicBitmap = Bitmap.createScaledBitmap(small, w, h, false);
            mosaicSource = drawable;
            mosaicPaint.setShader(new BitmapShader(mosaicBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        return mosaicPaint;
    }
}
