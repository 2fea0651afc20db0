package com.i12320.doctor.net;

import com.lzy.okgo.callback.AbsCallback;

import org.json.JSONObject;

/**
 * Callback of the app's requests: the body is parsed into a JSONObject, failures reach onError, then onFinish.
 */
public class JsonCallback extends AbsCallback<JSONObject> {

    @Override
    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
        return new JSONObject(response.body().string());
    }
}
