/*
 * Names the Activity lifecycle stages BaseActivity emits through lifecycleSubject.
 */
package com.calvatra.hengan.base;

/**
 * 定义 Activity 的生命周期
 */
public enum ActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
