/*
 * Shows a draggable customer-service button on an activity, but only when the network config has a
 * personnel list for the user's stored channel type. Any button left from an earlier call is
 * detached first. The starting position comes from the static FloatButton.lastX and lastY, snapped
 * to a screen edge. Tapping the button opens a dialog built from that list, using the activity
 * passed here.
 */
package com.calvatra.hengan.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.widget.tab.TabBean;
import com.calvatra.hengan.widget.tab.TabManger;

import java.util.List;
import java.util.Map;

public class ClienteleServicesFloatButton {
    static FloatButton button;

    public  void initLifeCycle(  Activity mActivity) {

        try {
            // Any failure while detaching the old button is only logged, and setup still
            // continues.
            if (button != null){
                ((ViewGroup) button.getParent()).removeView(button);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TabBean netConfig = TabManger.getNetConfig();
            // When no channel type is stored, the literal key "NULL" is looked up, so with no
            // entry under that key no button is shown.
            String type = PreferenceKit.getSharedPreference(mActivity, "insurance_user", "channel_type", "NULL");
            if (netConfig.getCustomerServicePersonnel() == null || netConfig.getCustomerServicePersonnel().get(type) == null) {
                return;
            }
            // Each map is read by FloatButton.showPhotoDialog for its "label" and "url" entries.
            final List<Map> data = (List) netConfig.getCustomerServicePersonnel().get(type);
            DisplayMetrics phone = mActivity.getResources().getDisplayMetrics();
            System.out.println(phone.widthPixels);
            System.out.println(phone.heightPixels);
            // Snap the button to the left or right edge of the screen
            if (FloatButton.lastX < 0 || phone.widthPixels / 2 < FloatButton.lastX) {
                FloatButton.lastX = phone.widthPixels - 200;
            }else if( phone.widthPixels / 2 > FloatButton.lastX){
                FloatButton.lastX = 0;
            }
            if (FloatButton.lastY < 0) {
                // An unset lastY starts a quarter of the way down, which is 480 on a 1920 px
                // screen.
                FloatButton.lastY = phone.heightPixels * 1 / 4;
            }
            // The view is built on the application context, while the dialog in onClick uses the
            // captured activity.
            button = new FloatButton(mActivity.getApplicationContext()) {
                @Override
                public void onClick(View v) {
                    try {
                        button.showPhotoDialog( data,  mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                    // Removed, or its activity destroyed: the static field lets the activity go.
                    if (button == this) {
                        button = null;
                    }
                }
            };

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.topMargin = FloatButton.lastY;
            layoutParams.leftMargin = FloatButton.lastX;
            // These fixed 192 px sizes replace the WRAP_CONTENT values set just above.
            layoutParams.width = 192;
            layoutParams.height = 192;

            // This adds the button to the decor view only if the activity has no view with the
            // float_button id yet.
            button.show( mActivity, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
