/*
 * An image view that the user can drag by re-laying it out under the finger, kept inside a margin
 * of the screen. onMeasure caches the view's size and the screen size, and onTouchEvent uses them
 * to clamp each move. The isDrag flag separates a drag from a tap for code that reads isDrag().
 */
package com.calvatra.hengan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.calvatra.hengan.util.DebugLog;

public class DragView extends AppCompatImageView {

    /**
     * It is reset on every DOWN and becomes true only once a MOVE passes the 10 px threshold.
     */
    private boolean isDrag = false;// 是否是拖动事件
    /**
     * These are in view-local coordinates. Because the view moves with the finger, the offset from
     * this point stays the change since the last layout.
     */
    private float downX;// 点击坐标
    private float downY;
    private int width;// 控件宽高
    private int height;
    private int screenWidth;// 屏幕宽高
    private int screenHeight;
    private Context context;

    public DragView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public boolean isDrag()
    {
        return isDrag;
    }

    /**
     * The clamp fields are filled here, so they stay 0 until the first measure pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The superclass still sees the event for press and click handling, but its result is
        // ignored. Returning true keeps an enabled view receiving the whole gesture.
        super.onTouchEvent(event);
        if (!isEnabled())
        {
            return false;
        }
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                // 记住点击点位置
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                DebugLog.e("ACTION_MOVE");
                float x = event.getX() - downX;
                float y = event.getY() - downY;
                // Movement must exceed 10 px on at least one axis. A move of (6, 8) does nothing,
                // while (11, 0) drags.
                if (Math.abs(x) > 10 || Math.abs(y) > 10)
                {
                    isDrag = true;
                    int l = (int) (getLeft() + x);
                    int r = l + width;
                    int t = (int) (getTop() + y);
                    int b = t + height;
                    // 偏差纠正
                    if (l < 20)
                    {
                        l = 20;
                        r = l + width;
                    } else if (r > screenWidth - 20)
                    {
                        r = screenWidth - 20;
                        l = r - width;
                    }
                    if (t < 120)
                    {
                        t = 120;
                        b = t + height;
                    } else if (b > screenHeight)
                    {
                        b = screenHeight;
                        t = b - height;
                    }
                    // This positions the view directly, without changing its layout params.
                    layout(l, t, r, b);
                }
                break;
            case MotionEvent.ACTION_UP:
                DebugLog.e("ACTION_UP");
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                DebugLog.e("ACTION_CANCEL");
                setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }
    /**
     * The value is rounded to the nearest pixel, so 10 at density 2.75 gives 27.5 + 0.5, which
     * truncates to 28.
     */
    private int dip2px(float value)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }
}
