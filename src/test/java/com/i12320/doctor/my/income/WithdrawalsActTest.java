/*
 * Exercises the older withdrawal form. The first test fills the form and requests an SMS code,
 * which it reads from the stub server. It is refused once for an ID number, then confirms with a
 * corrected one and checks the success view, the lowered balance and the stored remark. The second
 * test makes the balance request fail so the balance reads zero, then checks that an amount of
 * only a dot and an amount above the zero balance are each refused by toast. The third test leaves
 * the success view while a slowed balance request is still running and waits for that call to
 * finish after the screen is destroyed.
 */
package com.i12320.doctor.my.income;

import static com.i12320.doctor.my.income.WithdrawalsNewActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class WithdrawalsActTest extends ServerTest {

    @Test
    public void theAlipayFormChecksTheIdCardThenShowsTheNewBalance() throws Exception {
        signIn("13800000001");
        WithdrawalsAct act = Robolectric.buildActivity(WithdrawalsAct.class).setup().get();
        waitFor(() -> ((TextView) act.findViewById(R.id.tv_view_m_sum)).getText().toString().equals("180.00元"));
        set(act, R.id.tv_view_user_name, "王小明");
        set(act, R.id.tv_view_idcard, "110105194912310021");
        set(act, R.id.tv_view_ailbaba_account, "wang@example.com");
        set(act, R.id.tv_view_money, "30");
        set(act, R.id.tv_view_remark, "七月");
        click(act, R.id.tv_view_verification_code);
        // The stub records the code it sends for the phone; the field is filled from it once
        // present.
        waitFor(() -> server.lastCode("13800000001") != null);
        set(act, R.id.tv_view_code, server.lastCode("13800000001"));
        click(act, R.id.btn_get_money);
        // The accepted number below differs only in its last character, so this refusal comes from
        // the ID check rather than an empty field.
        assertEquals("身份证号码不正确！", ShadowToast.getTextOfLatestToast());

        set(act, R.id.tv_view_idcard, "11010519491231002X");
        click(act, R.id.btn_get_money);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The success view is added only after the withdrawal reply, so the lookup may return null
        // until then.
        waitFor(() -> act.findViewById(R.id.tv_withdrawals_yue) != null
                && act.findViewById(R.id.tv_withdrawals_yue).getVisibility() == View.VISIBLE);
        // 180 minus the 30 withdrawn gives 150.00, and the form's scroll view is hidden behind the
        // success view.
        assertEquals("150.00元", ((TextView) act.findViewById(R.id.tv_withdrawals_yue)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.pullzoom_scrollview).getVisibility());
        // The new withdrawal is found as the row with auditStatus 0, and its remark must carry the
        // form's remark.
        assertEquals("七月", StubServer.str(server.find("withdrawals", "auditStatus", 0), "remark"));
        click(act, R.id.button2);
        assertTrue(act.isFinishing());
    }

    @Test
    public void anAmountThatIsNoNumberOrNoBalanceIsRefused() throws Exception {
        // Set before the screen is built, so the first balance request fails and the balance shows
        // 0.00.
        server.on("income/balance", r -> StubServer.fail("系统繁忙"));
        signIn("13800000001");
        WithdrawalsAct act = Robolectric.buildActivity(WithdrawalsAct.class).setup().get();
        waitFor(() -> ((TextView) act.findViewById(R.id.tv_view_m_sum)).getText().toString().equals("0.00元"));
        set(act, R.id.tv_view_user_name, "王小明");
        set(act, R.id.tv_view_idcard, "11010519491231002X");
        set(act, R.id.tv_view_ailbaba_account, "wang@example.com");
        set(act, R.id.tv_view_code, "1234");
        set(act, R.id.tv_view_money, ".");
        click(act, R.id.btn_get_money);
        // A lone dot must be refused as an amount before any balance comparison.
        assertEquals("请输入正确金额！", ShadowToast.getTextOfLatestToast());
        set(act, R.id.tv_view_money, "30");
        click(act, R.id.btn_get_money);
        // 30 exceeds the 0.00 balance.
        assertEquals("超过可提金额！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheResultWhileItsBalanceIsOnItsWay() throws Exception {
        signIn("13800000001");
        ActivityController<WithdrawalsAct> screen = Robolectric.buildActivity(WithdrawalsAct.class).setup();
        waitFor(() -> ((TextView) screen.get().findViewById(R.id.tv_view_m_sum)).getText().toString().equals("180.00元"));
        // The 500 ms delay keeps the balance call running while the screen is torn down.
        server.on("income/balance", r -> {
            Thread.sleep(500);
            return StubServer.row("return_code", "200", "money", "150");
        });
        // Puts the success fragment in place directly, skipping a withdrawal submission.
        screen.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.ll_withdrawals_content, WithdrawsSuccessFrag.newInstance()).commitNow();
        click(screen.get(), R.id.button2);
        // Drives the remaining lifecycle by hand; the test passes if the late reply and the looper
        // drain that delivers it throw nothing.
        screen.pause().stop().destroy();
        // Waits on OkGo's HTTP dispatcher until no call is running, so the delayed reply has come
        // back before the final drain.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void set(WithdrawalsAct act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }
}
