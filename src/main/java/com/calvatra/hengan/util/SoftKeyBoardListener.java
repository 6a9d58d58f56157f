/*
 * Turns the layout passes of an activity's window into keyboard show and hide events by comparing
 * the visible display frame height with a stored baseline. The first pass only records the
 * baseline. Later passes report only a change larger than the threshold, and only then move the
 * baseline.
 */
package com.calvatra.hengan.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听: watches the visible height of the window's decor view. A shrink of more
 * than 200 px counts as the keyboard showing, a matching growth as it hiding; the height passed on
 * is the change.
 */
public class SoftKeyBoardListener {

    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /**
     * A value of 0 means no baseline yet. Afterwards it holds the height at the last reported
     * change, not at the last layout pass.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Example: with a baseline of 1800 and a visible height of 1000, change is 800, so
                // keyBoardShow(800) fires. A return to 1800 gives -800, so keyBoardHide(800)
                // fires.
                int change = rootViewVisibleHeight - visibleHeight;
                if (Math.abs(change) <= MIN_KEYBOARD_HEIGHT) {
                    return;
                }
                // Smaller shifts (say 150 px) leave the baseline alone, so they add up against the
                // old height until one comparison passes 200.
                rootViewVisibleHeight = visibleHeight;
                if (listener == null) {
                    return;
                }
                if (change > 0) {
                    listener.keyBoardShow(change);
                } else {
                    listener.keyBoardHide(-change);
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call registers one more layout observer on the decor view, so two calls on one
        // activity give two separate reports per change.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
