/*
 * Generic single-method callback that delivers one value of type T.
 */
package com.calvatra.hengan.http.callback;

public interface Listener<T> {
    void onCallback(T param);
}
