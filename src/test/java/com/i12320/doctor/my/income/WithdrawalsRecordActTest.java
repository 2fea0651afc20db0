/*
 * Checks the withdrawal record list. Three rows load, and the first shows its audit state, payment
 * channel, account, amount, name and time. Later rows show a closed state and a remark. A refresh
 * that the server answers with a failure leaves the list empty.
 */
package com.i12320.doctor.my.income;

import static com.i12320.doctor.my.income.IncomeDetailsActTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.StubServer;

public class WithdrawalsRecordActTest extends ServerTest {

    @Test
    public void listsTheDoctorsWithdrawalsWithTheirState() throws Exception {
        signIn("13800000001");
        WithdrawalsRecordAct act = Robolectric.buildActivity(WithdrawalsRecordAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.list);
        // Waiting for exactly three rows also shows that no extra rows are loaded.
        waitFor(() -> list.getChildCount() == 3);
        View row = list.getChildAt(0);
        assertEquals("审核通过-正在处理", text(row, R.id.tv_auditStatus));
        assertEquals("支付宝", text(row, R.id.tv_type));
        assertEquals("wang@example.com", text(row, R.id.tv_cashAccount));
        assertEquals("20.00", text(row, R.id.tv_cashMoney));
        assertEquals("王医生", text(row, R.id.tv_truename));
        assertEquals("2018-07-10 10:00:00", text(row, R.id.tv_cashTime));
        assertEquals("已关闭", text(list.getChildAt(1), R.id.tv_auditStatus));
        assertEquals("六月提现", text(list.getChildAt(2), R.id.tv_remark));
    }

    @Test
    public void aRefreshTheServerRefusesShowsTheListEmpty() throws Exception {
        signIn("13800000001");
        WithdrawalsRecordAct act = Robolectric.buildActivity(WithdrawalsRecordAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 3);
        // The failure override only affects requests made from here on, so the first load above
        // still showed three rows.
        server.on("income/withdrawals", r -> StubServer.fail("系统繁忙"));
        drag(act.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> list.getChildCount() == 0);
    }
}
