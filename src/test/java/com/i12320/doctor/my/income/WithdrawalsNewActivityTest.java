/*
 * Drives the newer withdrawal screen through a full withdrawal to the account bound on the second
 * tab. It checks the balance and the unbound-account prompt on the first tab, then the account
 * label after switching tabs. It then checks a refusal for an amount one cent over the balance,
 * the all-money button, and a wrong code reported in a snackbar. Finally a successful withdrawal
 * lowers the balance and stores one pending row. The click and confirm helpers are also imported
 * by other tests in the package.
 */
package com.i12320.doctor.my.income;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

public class WithdrawalsNewActivityTest extends ServerTest {

    @Test
    public void withdrawsToTheBoundAlipayAccountWithinTheBalance() throws Exception {
        signIn("13800000001");
        WithdrawalsNewActivity act = Robolectric.buildActivity(WithdrawalsNewActivity.class).setup().get();
        TextView balance = act.findViewById(R.id.tv_withdrawals_balance);
        TextView account = act.findViewById(R.id.tv_withdrawals_namePhone);
        waitFor(() -> balance.getText().toString().equals("可提现余额：180.00元"));
        assertEquals("未绑定微信账户，点击绑定", account.getText().toString());
        ((TabLayout) act.findViewById(R.id.tl_withdrawals_payType)).getTabAt(1).select();
        waitFor(() -> account.getText().toString().equals("王医生 13800000001"));

        click(act, R.id.tv_view_verification_code);
        waitFor(() -> server.lastCode("13800000001") != null);
        EditText code = act.findViewById(R.id.tv_view_code);
        // Picks whichever of two codes differs from the one just sent, so the first confirm is
        // sure to fail verification.
        code.setText("1234".equals(server.lastCode("13800000001")) ? "4321" : "1234");
        EditText money = act.findViewById(R.id.et_withdrawals_money);
        // 180.01 is one cent over the 180.00 balance.
        money.setText("180.01");
        click(act, R.id.btn_withdrawals_confirm);
        assertEquals("超过可提金额！", ShadowToast.getTextOfLatestToast());

        // The all-money button fills the field with the whole balance in two-decimal form.
        click(act, R.id.btn_withdrawals_AllMoney);
        assertEquals("180.00", money.getText().toString());
        money.setText("30");
        confirm(act);
        waitFor(() -> "验证码错误".equals(snackbarText(act)));
        code.setText(server.lastCode("13800000001"));
        confirm(act);
        waitFor(() -> balance.getText().toString().equals("可提现余额：150.00元"));
        List<JsonObject> added = server.where("withdrawals", "auditStatus", 0);
        assertEquals(1, added.size());
        // The stored amount keeps two decimals even though 30 was typed.
        assertEquals("30.00", StubServer.str(added.get(0), "cashMoney"));
        assertEquals("wang@example.com", StubServer.str(added.get(0), "cashAccount"));
        assertEquals(2, StubServer.num(added.get(0), "type"));
    }

    /**
     * Presses the confirm button and accepts the dialog it opens; the request then runs
     * asynchronously, so callers wait for its effect.
     */
    private static void confirm(WithdrawalsNewActivity act) {
        click(act, R.id.btn_withdrawals_confirm);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Clicks the view and drains the main looper so click handlers and posted work finish before
     * the caller asserts; an unknown id gives a NullPointerException.
     */
    static void click(android.app.Activity act, int id) {
        View view = act.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
