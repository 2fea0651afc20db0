// Stand-in for OkGo 3.x (not served): the callback a request reports to. onStart runs on the thread
// that calls execute; convertResponse runs on an OkHttp thread; onSuccess/onError and then onFinish
// run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    /** Called before the request is sent, on the thread that called execute. */
    void onStart(Request<T, ? extends Request> request);

    /** Called on the main thread with the converted body of a 2xx response. */
    void onSuccess(Response<T> response);

    /** Called on the main thread after a network failure, a non-2xx status or a failed conversion. */
    void onError(Response<T> response);

    /** Called on the main thread after onSuccess or onError. */
    void onFinish();

    /** Turns the raw OkHttp response into T; runs on an OkHttp thread. Throwing leads to onError. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
