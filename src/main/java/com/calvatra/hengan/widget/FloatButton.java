/*
 * An abstract floating button that inflates a layout with left and right side views and an
 * animated GIF image, and attaches itself to an activity's decor view. Touch handling moves it
 * with the raw finger position, clamped to the parent. On release it snaps to the nearer side
 * edge, keeps a vertical margin, and shows the side view for that edge. The static lastX and lastY
 * carry the resting position from one instance to the next, and subclasses supply onClick.
 * showPhotoDialog lists labels from the given maps and opens a chat with the matching url when one
 * is picked.
 */
package com.calvatra.hengan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.calvatra.hengan.R;
import com.calvatra.hengan.http.callback.Listener;
import com.calvatra.hengan.util.third.ShareHelpr;
import com.calvatra.hengan.widget.dialog.CustomerServicePersonnelListDialog;
import com.facebook.stetho.common.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class FloatButton extends RelativeLayout implements View.OnClickListener {
    /**
     * During a gesture these hold the last raw touch point, and after UP they hold the snapped
     * left and top. A value of -1 means no position has been stored.
     */
    public static int lastX = -1;
    public static int lastY = -1;
    private boolean isDrag;
    /**
     * This is static, so each new button replaces it, and setImage and getImage act on the newest
     * button's image.
     */
    private static ImageView image;
    private View right;
    private View left;
    private int parentHeight;
    private int parentWidth;
    private FrameLayout flRoot;
    private Context activity;

    public static ImageView getImage() {
        return image;
    }

    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this view as the attached root, the layout becomes its child, so onLayout's first
        // child is the inflated content.
        View view =  LayoutInflater.from(context).inflate(R.layout.float_button, this);
        left = view.findViewById(R.id.left);
        right = view.findViewById(R.id.right);
        image = view.findViewById(R.id.image);

        Glide.with(this).asGif().load(R.drawable.kefu_have).into(image);
        renderView(view);
    }

    /**
     * Only true triggers a load, and false leaves the image unchanged. The call needs a button to
     * have been constructed so that image is set.
     */
    public static void setImage( boolean type, Context context) {

        if (type){
            Glide.with(context).asGif().load(R.drawable.kefu_have).into(image);
        }
    }

    /**
     * The lookup runs before setId and before this view is added, so it finds only a button
     * already in the window. The id set next lets later calls detect this one.
     */
    public void show(Activity activity, FrameLayout.LayoutParams params) {
        LogUtil.e("haslLogcat show");

        flRoot = (FrameLayout) activity.getWindow().getDecorView();
        View view = activity.findViewById(R.id.float_button);
        setId(R.id.float_button);
        if (view == null) {
            flRoot.addView(this,params);
        }
    }

    public void dismiss() {
        if (flRoot != null) {
            flRoot.removeView(this);
        }
    }

    /**
     * Despite its name, this removes the view from the saved root exactly as dismiss does.
     */
    public void show() {
        if (flRoot != null) {
            flRoot.removeView(this);
        }
    }

    public void renderView(View view) {
        // The inflate call returns this view itself, so the listener is set on the button.
        view.setOnClickListener(this);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is positioned here, at the top-left, at its measured size.
        View view = getChildAt(0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();
        // Masking drops the pointer index, so secondary-pointer actions fall to default.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.e("haslLogcat ACTION_DOWN");
                setPressed(true);
                isDrag = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // Overwriting these with raw screen coordinates discards the stored resting
                // position until UP writes it back.
                lastX = rawX;
                lastY = rawY;
                if (getParent() != null) {
                    ViewGroup vg = (ViewGroup) getParent();
                    parentHeight = vg.getHeight();
                    // The parent size is captured once per gesture, and MOVE does nothing while
                    // either dimension is 0.
                    parentWidth = vg.getWidth();
                }

                break;
            case MotionEvent.ACTION_MOVE:

                LogUtil.e("haslLogcat ACTION_MOVE");
                // The side views are hidden while moving, and UP shows the one for the chosen
                // edge.
                left.setVisibility(INVISIBLE);
                right.setVisibility(INVISIBLE);
                if (parentHeight > 0 && parentWidth > 0) {
                    int deltaX = rawX - lastX;
                    int deltaY = rawY - lastY;
                    // There is no slop: any movement of at least 1 px counts as a drag, and the
                    // gesture stays a drag until the next DOWN.
                    if ((int) Math.sqrt(deltaX * deltaX + deltaY * deltaY) > 0) {
                        isDrag = true;
                        float left = getX() + deltaX;
                        float top = getY() + deltaY;
                        // The position is clamped to the parent. For example, with parentWidth
                        // 1080 and width 192, left = 950 becomes 888.
                        if (left < 0) {
                            left = 0;
                        } else if (left > parentWidth - getWidth()) {
                            left = parentWidth - getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                        } else if (top > parentHeight - getHeight()) {
                            top = parentHeight - getHeight();
                        }
                        setX(left);
                        setY(top);
                        lastX = rawX;
                        lastY = rawY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                LogUtil.e("haslLogcat ACTION_UP");
                // Any movement since the last MOVE is applied before the snap.
                int deltaX = rawX - lastX;
                int deltaY = rawY - lastY;
                float left = getX() + deltaX;
                float top = getY() + deltaY;
                if (left < 0) {
                    left = 0;
                } else if (left > parentWidth - getWidth()) {
                    left = parentWidth - getWidth();
                }

                if (top < 0) {
                    top = 0;
                } else if (top > parentHeight - getHeight()) {
                    top = parentHeight - getHeight();
                }
                // Snap to the nearer horizontal edge
                if (left > parentWidth / 2) {
                    left = parentWidth - 200;
                    this.left.setVisibility(INVISIBLE);
                    right.setVisibility(VISIBLE);
                    image.setVisibility(VISIBLE);

                } else {
                    left = 0;
                    image.setVisibility(VISIBLE);
                    this.left.setVisibility(VISIBLE);
                    right.setVisibility(INVISIBLE);
                }
                // The top is kept 350 px from both edges, so a 1920 px parent allows 350 to 1570.
                if (top < 350) {
                    top = 350;
                } else if (top > parentHeight - 350) {
                    top = parentHeight - 350;
                }

                setX(left);
                setY(top);
                // These are saved so the next button can be created at this spot.
                lastX = (int) left;
                lastY = (int) top;
                setPressed(!isDrag);
                break;
            default:
                break;
        }
        // After a drag the superclass is skipped by short-circuit, so no click fires. A tap leaves
        // the view pressed, so the superclass handles UP and performs onClick.
        return isDrag || super.onTouchEvent(event);
    }
    public static void UpdateStateImage(boolean type ){
    }

    public void showPhotoDialog(final List<Map> data, final Context context) {
        // Labels keep the order of data, so the position the dialog reports indexes the same map
        // for its "url".
        List labels = new ArrayList();
        for (Map m: data
                ) {
            labels.add(m.get("label"));
        }
        new  CustomerServicePersonnelListDialog.Builder(context, labels)
                .setOnItemListner(new Listener() {

                    @Override
                    public void onCallback(Object o) {
                        int position = (int) o;
                        new ShareHelpr(context).wXOpenCustomerServiceChat((String) data.get(position).get("url"));
                    }
                })
                .create()
                .show();

    }
}
