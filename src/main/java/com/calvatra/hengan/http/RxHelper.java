/*
 * Turns wrapped API responses into streams of their payload and ties streams to a lifecycle signal
 * carried on a PublishSubject. handleResult returns a transformer that flatMaps each BaseResultDTO
 * into a one-item stream built by createData, or into an ApiException error, then ends the stream
 * at the first matching lifecycle event. bindUntilEvent applies only that lifecycle cutoff,
 * leaving item type and threads unchanged.
 */
package com.calvatra.hengan.http;

import com.calvatra.hengan.base.ActivityLifeCycleEvent;
import com.calvatra.hengan.dto.BaseResultDTO;
import com.calvatra.hengan.util.DebugLog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

class RxHelper {
    public static <T> Observable.Transformer<BaseResultDTO<T>, T> handleResult(final ActivityLifeCycleEvent event, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return handleResult(event, lifecycleSubject, false);
    }

    public static <T> Observable.Transformer<BaseResultDTO<T>, T> handleResult(final ActivityLifeCycleEvent event, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject, final boolean all) {
        return new Observable.Transformer<BaseResultDTO<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResultDTO<T>> observable) {
                // Completes after the first event equal to the given one, and takeUntil then
                // unsubscribes upstream. PublishSubject does not replay, so an event sent before
                // subscription is not seen.
                Observable<ActivityLifeCycleEvent> lifecycleEnd = lifecycleSubject.takeFirst(new Func1<ActivityLifeCycleEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityLifeCycleEvent lifeCycleEvent) {
                        return lifeCycleEvent.equals(event);
                    }
                });

                // Of the two subscribeOn calls, the one nearer the source (io) decides where the
                // request runs; observeOn delivers items and errors on the main thread.
                return observable.flatMap(new Func1<BaseResultDTO<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseResultDTO<T> response) {
                        // Success needs a non-null result whose flag is true; a null result counts
                        // as failure.
                        if (response.getResult() != null && response.getResult().isIsSuccess()) {
                            // "all" passes the whole response on instead of only its data
                            if (all)
                                return createData((T) response);
                            else {
                                // A null data value is still emitted as one null item.
                                return createData(response.getData());
                            }
                        } else {
                            // The message is the result's error text, or a fixed fallback when the
                            // result itself is null.
                            return Observable.error(new ApiException(response.getResult() != null ? response.getResult().getError() : "未知错误"));
                        }
                    }
                })
                        .takeUntil(lifecycleEnd)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Emits the value once and completes; if a subscriber throws from onNext or onCompleted, the
     * exception is logged and passed to onError.
     */
    private static <T> Observable<T> createData(final T data) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    DebugLog.e(e.getMessage());
                    subscriber.onError(e);
                }
            }

        });
    }

    /**
     * Unlike the static helpers, this needs an instance.
     */
    public <T> Observable.Transformer<T, T> bindUntilEvent(final ActivityLifeCycleEvent event, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.takeUntil(lifecycleSubject.takeFirst(new Func1<ActivityLifeCycleEvent, Boolean>() {
                    @Override
                    public Boolean call(ActivityLifeCycleEvent lifecycleEvent) {
                        return lifecycleEvent.equals(event);
                    }
                }));
            }
        };
    }
}
