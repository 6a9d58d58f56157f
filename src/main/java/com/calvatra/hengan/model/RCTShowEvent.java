/*
 * React Native event bound to one view tag. dispatch sends it to JavaScript under the name topShow
 * for that view, with a null payload.
 */
package com.calvatra.hengan.model;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

class RCTShowEvent extends Event<RCTShowEvent> {

    public static final String EVENT_NAME = "topShow";

    protected RCTShowEvent(int viewTag) {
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
