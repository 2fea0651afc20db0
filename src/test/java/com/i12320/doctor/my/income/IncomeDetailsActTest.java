/*
 * Checks the doctor's income list. The first page fills ten items and shows the newest entry's
 * source, time, money and type in its row. An upward drag at the end of the list loads the
 * remaining two items. A refresh that the server answers with a failure empties the list and shows
 * an error toast. The text helper is shared with the other income list tests.
 */
package com.i12320.doctor.my.income;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class IncomeDetailsActTest extends ServerTest {

    @Test
    public void listsTheDoctorsIncomeNewestFirstPageByPage() throws Exception {
        signIn("13800000001");
        IncomeDetailsAct act = Robolectric.buildActivity(IncomeDetailsAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.list);
        // Ten adapter items is one page; children must also be laid out before row 0 is read.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("图文咨询", text(row, R.id.tv_incomeItem_source));
        assertEquals("2018-07-11 10:11:00", text(row, R.id.tv_incomeItem_time));
        assertEquals("20.00", text(row, R.id.tv_incomeItem_money));
        assertEquals("理邦设备 孕期咨询套餐", text(row, R.id.tv_incomeItem_type));

        list.scrollToPosition(9);
        waitFor(() -> !list.canScrollVertically(1));
        // A negative drag pulls the layout up at the bottom, requesting the next page; 12 items
        // means a second page of two.
        drag(act.findViewById(R.id.refreshLayout), -1000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aRefreshTheServerRefusesShowsTheListEmpty() throws Exception {
        signIn("13800000001");
        IncomeDetailsAct act = Robolectric.buildActivity(IncomeDetailsAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // Overrides the list endpoint only for requests made after this point, so the first load
        // above still succeeded.
        server.on("income/list", r -> StubServer.fail("系统繁忙"));
        drag(act.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> list.getChildCount() == 0);
        assertEquals("数据返回错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a TextView's text inside a list row by id; the other income tests import it
     * statically.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
