/*
 * Callback with four outcomes: typed success, failure with a message, a bare error, and
 * completion.
 */
package com.calvatra.hengan.dto.callback;

public interface Callback<T> {
    void onSuccess(T t);

    void onFailure(String error);

    void onError();

    void onComplete();
}
