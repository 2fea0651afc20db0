package com.i12320.doctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answer to a sign-in request and passes it, as a broadcast inside the app, to the screen
 * that asked (BindPayAccountActivity): extras "wxResult" (the error code), "code" and "state" (the request's).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION = "com.i12320.doctor.wxapi.320WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(ACTION).setPackage(getPackageName()).putExtra("wxResult", resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            intent.putExtra("code", ((SendAuth.Resp) resp).code).putExtra("state", ((SendAuth.Resp) resp).state);
        }
        sendBroadcast(intent);
    }
}
