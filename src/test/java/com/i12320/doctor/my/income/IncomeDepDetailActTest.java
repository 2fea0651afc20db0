/*
 * Checks the department income list a director sees and the per-doctor month view it leads to. An
 * extra department income row is inserted before sign-in, and the list is awaited until it holds
 * one doctor row. The row's count, total and commission fields are checked, along with the header
 * totals. Tapping the row passes that doctor's id to the month screen. Finally both endpoints are
 * overridden to succeed without data, and a refresh on each screen must empty its list.
 */
package com.i12320.doctor.my.income;

import static com.i12320.doctor.my.income.IncomeDetailsActTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.StubServer;

public class IncomeDepDetailActTest extends ServerTest {

    @Test
    public void aDirectorOpensADoctorsMonthFromTheDepartmentList() throws Exception {
        // Links doctor 2 to director 1 with a package name and two money fields that the month
        // screen below shows as 8.00 and 2.00.
        server.insert("dep_incomes", StubServer.row("DEP_INCOME_ID", 99, "DOC_ID", 2, "DIRECTOR_ID", 1,
                "PACKAGE_NAME", "本月套餐", "inputTime", StubServer.now(), "docmoney", 8, "mymoney", 2));
        signIn("13800000001");
        IncomeDepDetailAct act = Robolectric.buildActivity(IncomeDepDetailAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("我的推荐数:2", ((TextView) act.findViewById(R.id.tv_myRecommendCount)).getText().toString());
        assertEquals("￥37.50", ((TextView) act.findViewById(R.id.tv_myCommission)).getText().toString());
        assertEquals("李医生", text(list.getChildAt(0), R.id.tv_depDetail_name));
        assertEquals("4", text(list.getChildAt(0), R.id.tv_depDetail_RecommendCount));
        assertEquals("53.00", text(list.getChildAt(0), R.id.tv_depDetail_totalIn));
        assertEquals("12.50", text(list.getChildAt(0), R.id.tv_depDetail_Commission));

        // Tapping the row must start the month screen with the doctor's id in the hedocId extra.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("hedocId", -1));
        IncomeDepDocDetailAct month = Robolectric.buildActivity(IncomeDepDocDetailAct.class, open).setup().get();
        RecyclerView rows = month.findViewById(R.id.list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("本月套餐", text(rows.getChildAt(0), R.id.tv_depDetail_name));
        assertEquals("8.00", text(rows.getChildAt(0), R.id.tv_depDetail_RecommendCount));
        assertEquals("2.00", text(rows.getChildAt(0), R.id.tv_depDetail_Commission));

        // a refresh whose reply lacks totalcount shows the lists empty
        server.on("income/depDocDetail", r -> StubServer.ok("查询成功"));
        // A positive drag pulls the layout down, which starts a refresh; the overridden reply
        // carries only its message.
        drag(month.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> rows.getChildCount() == 0);
        server.on("income/dep", r -> StubServer.ok("查询成功"));
        // The same empty reply on the department list endpoint must clear the first screen's list
        // too.
        drag(act.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> list.getChildCount() == 0);
    }
}
