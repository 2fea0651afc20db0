/*
 * Covers binding a payout account from two entry points. The first test starts from the withdrawal
 * screen's second payment tab and follows the bind screen it opens for a result. There it edits
 * the already bound account and saves, checks that the server holds a single updated row, and
 * checks that the withdrawal screen shows the new name after a cancelled result. The second test
 * registers a fake chat app package and points the token and user-info endpoints at the stub
 * server. It then opens the bind screen for the chat payout type, answers the authorisation
 * request through the chat entry activity and saves, checking the stored row, nickname and token.
 */
package com.i12320.doctor.my.income;

import static com.i12320.doctor.my.income.WithdrawalsNewActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SPUtils;
import com.i12320.doctor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.StubServer;

public class BindPayAccountActivityTest extends ServerTest {

    @Test
    public void changesTheBoundAlipayAccountFromTheWithdrawScreen() throws Exception {
        signIn("13800000001");
        WithdrawalsNewActivity withdraw = Robolectric.buildActivity(WithdrawalsNewActivity.class).setup().get();
        ((TabLayout) withdraw.findViewById(R.id.tl_withdrawals_payType)).getTabAt(1).select();
        click(withdraw, R.id.ll_withdrawals_PayType);
        // The bind screen is started for a result, and its payment type extra must name the tab
        // chosen above.
        Intent open = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        assertEquals(BindPayAccountActivity.ALIPAY, open.getIntExtra(BindPayAccountActivity.PAY_TYPE, 0));

        BindPayAccountActivity bind = Robolectric.buildActivity(BindPayAccountActivity.class, open).setup().get();
        EditText alipay = bind.findViewById(R.id.et_BPAA_alipayAccount);
        // An existing account pre-fills the field and turns the button text into the edit label,
        // so this case edits rather than adds.
        waitFor(() -> alipay.getText().toString().equals("wang@example.com"));
        assertEquals("保存修改", ((TextView) bind.findViewById(R.id.btn_savePayAccount)).getText().toString());
        set(bind, R.id.et_BPAA_realName, "王大夫");
        alipay.setText("wang2@example.com");
        click(bind, R.id.btn_savePayAccount);
        waitFor(bind::isFinishing);
        // A single row for the member proves the save replaced the account instead of inserting a
        // second.
        assertEquals(1, server.where("pay_accounts", "MEMBER_ID", 1001).size());
        assertEquals("wang2@example.com", StubServer.str(server.find("pay_accounts", "MEMBER_ID", 1001), "account"));

        // The result comes back cancelled with no data, yet the withdrawal screen still has to
        // refetch the account to show the new name.
        shadowOf(withdraw).receiveResult(open, Activity.RESULT_CANCELED, null);
        TextView account = withdraw.findViewById(R.id.tv_withdrawals_namePhone);
        waitFor(() -> account.getText().toString().equals("王大夫 13800000001"));
    }

    @Test
    public void bindsAWeChatAccountOnceWeChatAnswersTheSignIn() throws Exception {
        // Redirects the token and user-info calls to the stub server through the stored settings
        // the app reads.
        SPUtils.put(app, HttpUrlApi.WX_ACCESS_TOKEN_SETTING, "http://localhost:" + server.port() + "/sns/oauth2/access_token");
        SPUtils.put(app, HttpUrlApi.WX_USERINFO_SETTING, "http://localhost:" + server.port() + "/sns/userinfo");
        // Registering a package with this name and SDK version meta-data in the shadow package
        // manager lets the SDK find an installed app to send the authorisation request to.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(app.getPackageManager()).installPackage(weChat);
        signIn("13800000001");
        Intent open = new Intent(app, BindPayAccountActivity.class).putExtra(BindPayAccountActivity.PAY_TYPE, BindPayAccountActivity.WEIPAY);
        BindPayAccountActivity bind = Robolectric.buildActivity(BindPayAccountActivity.class, open).setup().get();
        assertEquals("微信", bind.getSupportActionBar().getTitle().toString());

        click(bind, R.id.ll_wechatPay_author);
        Intent toWeChat;
        // The bind screen may start other activities first, so started intents are drained until
        // one targets the chat package; running out of intents gives a NullPointerException here.
        do {
            toWeChat = shadowOf(bind).getNextStartedActivity();
        } while (!"com.tencent.mm".equals(toWeChat.getComponent().getPackageName()));
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        answer.code = "wx-code-1";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(answer); // without the state of this screen's request: ignored
        // The state is copied from the extra the SDK put on the request, so this second reply
        // matches the screen's own request.
        answer.state = toWeChat.getStringExtra("_wxapi_sendauth_req_state");
        entry.onResp(answer);
        TextView nickname = bind.findViewById(R.id.tv_BPAA_wechatName);
        // The nickname appears only after the code has been exchanged with the stub's token and
        // user-info endpoints.
        waitFor(() -> nickname.getText().toString().startsWith("微信用户"));

        set(bind, R.id.et_BPAA_realName, "王医生");
        set(bind, R.id.et_BPAA_mobile, "13800000001");
        click(bind, R.id.btn_savePayAccount);
        waitFor(bind::isFinishing);
        // The first row with this account type is taken as the new binding; its member id must be
        // the signed-in doctor's.
        JsonObject row = server.where("pay_accounts", "account_type", 1).get(0);
        assertEquals(1001, StubServer.num(row, "MEMBER_ID"));
        assertEquals(nickname.getText().toString(), StubServer.str(row, "nickName"));
        // Only the leading character of the stored account is checked.
        assertTrue(StubServer.str(row, "account").startsWith("o"));
        // One token row shows the code was exchanged once, even though two replies reached the
        // entry activity.
        assertEquals(1, server.rows("wx_tokens").size());
    }

    /**
     * Replaces an EditText's content by id, for the form fields of either screen.
     */
    private static void set(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }
}
