package com.calvatra.hengan.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Row root for swipe-to-reveal lists. The first child fills the row; the second (the menu, e.g. a
 * delete button) sits past the right edge until a horizontal drag scrolls it into view. The
 * dragging is done by OnSwipeItemTouchListener added to the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    /**
     * Scrolls the row by x pixels, kept between closed (0) and fully open (the menu's width).
     */
    void setOffset(int x) {
        scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, r - l, b - t);
        if (getChildCount() > 1) {
            getChildAt(1).layout(r - l, 0, r - l + menuWidth(), b - t);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A recycled row comes back closed.
        scrollTo(0, 0);
    }

    /**
     * Drags rows open and closed. Only one row stays open: a touch on another row closes it and
     * does nothing else, and a tap on the open row (its menu button) is delivered, then closes it.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        private SwipeItemLayout openItem;
        private SwipeItemLayout touchedItem;
        private float downX;
        private float downY;
        private int downOffset;
        private boolean swallow;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    View child = rv.findChildViewUnder(downX, downY);
                    touchedItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    downOffset = touchedItem == null ? 0 : touchedItem.getScrollX();
                    swallow = openItem != null && openItem != touchedItem;
                    if (swallow) {
                        openItem.setOffset(0);
                        openItem = null;
                    }
                    return swallow;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    if (touchedItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    if (openItem != null) {
                        // Closed after the row has handled this tap, so the click still lands.
                        final SwipeItemLayout item = openItem;
                        openItem = null;
                        rv.post(new Runnable() {
                            @Override
                            public void run() {
                                item.setOffset(0);
                            }
                        });
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (swallow || touchedItem == null) {
                return;
            }
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                touchedItem.setOffset(downOffset - (int) (e.getX() - downX));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Snaps open past half the menu's width, otherwise closed.
                openItem = touchedItem.getScrollX() * 2 > touchedItem.menuWidth() ? touchedItem : null;
                touchedItem.setOffset(openItem == null ? 0 : touchedItem.menuWidth());
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
