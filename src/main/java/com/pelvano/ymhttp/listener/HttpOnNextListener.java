package com.pelvano.ymhttp.listener;

/**
 * Callback for one request: onNext gets the parsed payload, onError any failure. onError does
 * nothing unless overridden.
 */
public abstract class HttpOnNextListener<T> {

    /**
     * Called with the payload of a successful answer.
     */
    public abstract void onNext(T t);

    /**
     * Called when the request or its parsing fails. The default ignores the error.
     */
    public void onError(Throwable e) {
    }
}
