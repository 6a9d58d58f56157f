/*
 * Generic result callback with a typed success value or an ErrorDTO failure.
 */
package com.calvatra.hengan.dto;

public interface CallBack<T> {
    void onSuccess(T t);

    void onFail(ErrorDTO errorDTO);
}
