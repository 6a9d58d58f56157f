/*
 * Tests the screenshot flow end to end. After sign-in, an image saved to a Screenshots folder
 * starts SnapShotEditActivity while a camera photo doesn't, and the editor shows the agent's
 * label, draws and undoes strokes, and saves its content area on sharing. Media plays the phone's
 * media store: save writes a real PNG and inserts its row, insert notifies watchers of the new
 * image's URI, and a query answers with that last row. drawn renders the image view into a canvas
 * so the shadow canvas's path history can be counted.
 */
package com.calvatra.hengan.screenShot;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SnapShotEditActivityTest extends AppTest {

    /**
     * The phone's media store (as on Android 11 and later): it lists the image saved last, tells
     * its watchers that image's own URI, and rejects a limit in the sort order.
     */
    public static class Media extends ContentProvider {
        /**
         * Values of the image inserted last; query fills every column from it, so a query needs an
         * insert first.
         */
        static ContentValues last;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            last = values;
            // System.nanoTime gives each image a new id, so each insert notifies a different URI.
            Uri image = ContentUris.withAppendedId(uri, System.nanoTime());
            getContext().getContentResolver().notifyChange(image, null);
            return image;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The watcher's query must keep any limit out of its sort order, or this throws.
            if (sortOrder != null && sortOrder.toLowerCase().contains("limit")) {
                throw new IllegalArgumentException("Invalid token limit");
            }
            // One row holding the projection's columns, each taken from the last insert and null
            // where that insert had none.
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                row.add(last.get(column));
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The phone saves an image (a screenshot or a photo) to path and to the media store. */
    private static void save(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // A blank 200x300 PNG, so a file exists at the path the media row points to.
        ImageIO.write(new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void stroke(PaintableImageView view, float y) {
        // x is 10 + 40 * action, and down is 0, up is 1, move is 2, so the stroke goes from 10 to
        // 90 and lifts at 50, all at height y.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + 40 * action, y, 0));
        }
    }

    /** What the image view draws now. */
    private static ShadowCanvas drawn(PaintableImageView view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    // (no "screenshot" in the test's name: the phone's folders here carry it)
    @Test
    public void capturedScreenOpensTheEditorMarkedWithTheAgentForDrawingAndSharing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers Media under the media store's authority, so the app's content resolver reaches
        // it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Robolectric.buildActivity(MainActivity.class, signIn("A0001", "123456")).setup();
        // Clears what sign-in started, so the next started activity is the one the screenshot
        // triggers.
        shadowOf(app).clearNextStartedActivities();
        // a camera photo is no screenshot (the watcher looks at it for 0.6 s)
        save("DCIM/Camera/IMG_20240301.png");
        // 1.5 s is well past the watcher's 0.6 s look, so no start by now means the photo was
        // passed over.
        Thread.sleep(1500);
        assertNull(shadowOf(app).peekNextStartedActivity());
        save("Pictures/Screenshots/Screenshot_20240301.png");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        SnapShotEditActivity editor = Robolectric.buildActivity(SnapShotEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The label joins the signed-in agent's name and user id with three dashes.
        assertEquals("张三---A0001", ((TextView) editor.findViewById(R.id.tv_user)).getText().toString());

        PaintableImageView image = editor.findViewById(R.id.image_view);
        stroke(image, 20);
        // The first stroke uses the default pen; after the mosaic button the second stroke is
        // drawn in mosaic.
        tap(editor, R.id.ll_mosaic);
        stroke(image, 80);
        ShadowCanvas canvas = drawn(image);
        // The two paths are the red pen stroke and the shader-painted mosaic; undo removes the
        // last one.
        assertEquals(2, canvas.getPathPaintHistoryCount());
        assertEquals(Color.RED, canvas.getDrawnPathPaint(0).getColor());
        assertNotNull(canvas.getDrawnPathPaint(1).getShader());
        tap(editor, R.id.tv_back_step);
        assertEquals(1, drawn(image).getPathPaintHistoryCount());

        // the marked content area is saved as an image for the WeChat share (not installed here)
        tap(editor, R.id.tv_share_wx);
        // WeChat isn't installed, so the share ends at this toast, yet the image has still been
        // saved.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "hengan/screenshots").listFiles();
        // The saved image has the content area's height, so the share covers just that area.
        assertEquals(editor.findViewById(R.id.rl_content).getHeight(), BitmapFactory.decodeFile(saved[0].getPath()).getHeight());
        assertTrue(editor.isFinishing());
    }
}
