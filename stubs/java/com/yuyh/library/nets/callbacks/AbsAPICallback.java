// Stands in for the unpublished com.yuyh.library module (its Retrofit/rx callback).
package com.yuyh.library.nets.callbacks;

import com.yuyh.library.nets.exceptions.ApiException;

import rx.Subscriber;

/**
 * The subscriber every PGService call is given: onNext(T) gets the data of a successful answer,
 * every failure ends in onResultError.
 */
public abstract class AbsAPICallback<T> extends Subscriber<T> {

    /** Code of a failure that is no server answer (network, parsing). */
    private static final int ERROR_OTHER = 1000;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onResultError((ApiException) e);
        } else {
            onResultError(new ApiException(ERROR_OTHER, e.getMessage()));
        }
    }

    protected abstract void onResultError(ApiException ex);
}
