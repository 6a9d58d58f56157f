/*
 * Layout node for a React Native modal host. Every child added is given a style width and height
 * equal to the size RCTModalHostHelper reports for the themed context.
 */
package com.calvatra.hengan.model;

import android.graphics.Point;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ReactShadowNodeImpl;

class RCTModalHostShadowNode extends LayoutShadowNode {
   
    public RCTModalHostShadowNode() {}

    @Override 
    public void addChildAt(ReactShadowNodeImpl child, int i) {
        super.addChildAt(child, i);
        // we are always the size of the screen
        final Point modalSize = RCTModalHostHelper.getModalHostSize(getThemedContext());
        child.setStyleWidth(modalSize.x);
        child.setStyleHeight(modalSize.y);
    }
}
