// Stand-in for OkGo 3.x (not served): entry point that creates requests and holds the shared
// OkHttpClient. Only the members this app calls are provided; the network work is done by OkHttp 3.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class OkGo {

    private static final class Holder {
        static final OkGo INSTANCE = new OkGo();
    }

    private OkHttpClient okHttpClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return Holder.INSTANCE;
    }

    /** Starts a POST request to {@code url}; the callback passed to execute decides T. */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * Called once from Application.onCreate. Nothing in this stand-in needs the application, so it
     * only checks the argument.
     */
    public OkGo init(Application app) {
        if (app == null) {
            throw new IllegalArgumentException("application == null");
        }
        return this;
    }

    /** Sets the client used by every request that does not pass its own with client(..). */
    public synchronized OkGo setOkHttpClient(OkHttpClient client) {
        if (client == null) {
            throw new IllegalArgumentException("okHttpClient == null");
        }
        this.okHttpClient = client;
        return this;
    }

    /** The shared client; a default OkHttpClient is created on first use if none was set. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * Cancels the queued and running calls of the shared client whose tag equals {@code tag}.
     * A cancelled call delivers no callback at all (not even onFinish).
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient client = getOkHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
