package com.calvatra.hengan.util;

/**
 * EventBus message: key is one of the event_* names (Param.EVENT_*), values an optional detail
 * such as "login_ok" or "click".
 */
public class EventBusBundle {

    private String key;
    private String values;

    public EventBusBundle(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public String getValues() {
        return values;
    }
}
