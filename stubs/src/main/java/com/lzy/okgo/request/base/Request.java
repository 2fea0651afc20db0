// Stand-in for OkGo 3.x (not served): the base of a request. It collects url, tag, params and an
// optional OkHttpClient, and execute() hands the call to OkHttp, reporting back to a Callback.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * @param <T> the type the callback converts the response body to
 * @param <R> the concrete request type, returned by the builder methods so calls can be chained
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected OkHttpClient client;

    public Request(String url) {
        this.url = url;
    }

    /** The tag given to the OkHttp call; OkGo.getInstance().cancelTag(tag) cancels it. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Adds all of params to this request's params. */
    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    /** Sends this request with client instead of OkGo's shared client. */
    public R client(OkHttpClient client) {
        this.client = client;
        return self();
    }

    /** Builds the OkHttp request (method, url, tag and body) from this request's state. */
    protected abstract okhttp3.Request generateRequest();

    /**
     * Calls callback.onStart on this thread, then enqueues the call. Its outcome (onSuccess or
     * onError, then onFinish) is delivered on the main thread; a cancelled call delivers nothing.
     */
    public void execute(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onStart(this);

        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            // e.g. a malformed url: report it like a failed call.
            deliver(mainHandler, null, callback, Response.<T>error(e, null));
            return;
        }

        OkHttpClient httpClient = client != null ? client : OkGo.getInstance().getOkHttpClient();
        httpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliver(mainHandler, call, callback, Response.<T>error(e, null));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    if (rawResponse.isSuccessful()) {
                        T body = callback.convertResponse(rawResponse);
                        response = Response.success(body, rawResponse);
                    } else {
                        IOException e = new IOException("HTTP " + rawResponse.code() + " "
                                + rawResponse.message() + " for " + rawResponse.request().url());
                        response = Response.error(e, rawResponse);
                    }
                } catch (Throwable t) {
                    response = Response.error(t, rawResponse);
                } finally {
                    rawResponse.close();
                }
                if (!call.isCanceled()) {
                    deliver(mainHandler, call, callback, response);
                }
            }
        });
    }

    /** Posts onSuccess or onError, then onFinish, to the main thread unless call gets cancelled. */
    private static <T> void deliver(Handler mainHandler, final Call call, final Callback<T> callback,
                                    final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }
}
