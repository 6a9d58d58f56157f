/*
 * React Native event bound to one view tag that reports a close request. dispatch sends the name
 * topRequestClose to JavaScript for that view with no payload.
 */
package com.calvatra.hengan.model;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

class RCTRequestCloseEvent extends Event<RCTRequestCloseEvent> {

    public static final String EVENT_NAME = "topRequestClose";

    protected RCTRequestCloseEvent(int viewTag) {
        super(viewTag);
    }

    @Override 
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override 
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }
}
