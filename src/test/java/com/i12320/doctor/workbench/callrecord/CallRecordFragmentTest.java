/*
 * Robolectric tests of the call-record screen, signed in through the ServerTest base and served by
 * StubServer. The first test tells the activity's two fragments apart by their DATA_TYPE argument
 * and waits until both lists hold 10 rows. It then checks each page's header totals and the first
 * row of the new-calls page, and loads the next page by dragging at the end of the list. The
 * second test makes "call/record" fail, refreshes, and expects an error toast and an empty list.
 */
package com.i12320.doctor.workbench.callrecord;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.workbench.CallRecordAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class CallRecordFragmentTest extends ServerTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDoctorsCallsWithTheirTotals() throws Exception {
        signIn("13800000001");
        CallRecordAct activity = Robolectric.buildActivity(CallRecordAct.class).setup().get();
        View added = null, all = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are matched by argument, not by order; any fragment whose DATA_TYPE is not
            // CALL_ADD is taken as the all-time page.
            if (f.getArguments().getInt(CallRecordFragment.DATA_TYPE) == CallRecordFragment.CALL_ADD) added = f.getView();
            else all = f.getView();
        }
        RecyclerView list = added.findViewById(R.id.list);
        // An effectively final copy of all, because all is reassigned in the loop and a lambda can
        // only capture effectively final locals.
        View allPage = all;
        waitFor(() -> list.getAdapter().getItemCount() == 10 && ((RecyclerView) allPage.findViewById(R.id.list)).getAdapter().getItemCount() == 10);

        assertEquals("新增通话", text(added, R.id.tv_callCount));
        // The header reads 12 while only 10 rows are loaded, so the count comes with the reply,
        // not from the rows shown.
        assertEquals("12", text(added, R.id.tv_callRecord_Count));
        assertEquals("01:08:13", text(added, R.id.tv_callRecord_TimeCount));
        View first = list.getChildAt(0);
        assertEquals("何琳", text(first, R.id.tv_callRecord_name));
        assertEquals("2018-07-12 10:01", text(first, R.id.tv_callRecord_time));
        assertEquals("00:11:05", text(first, R.id.tv_callRecord_TimeLong));
        assertEquals("40.00", text(first, R.id.tv_callRecord_price));

        assertEquals("累计通话", text(all, R.id.tv_callCount));
        assertEquals("15", text(all, R.id.tv_callRecord_Count));
        assertEquals("01:46:41", text(all, R.id.tv_callRecord_TimeCount));

        list.scrollToPosition(9);
        waitFor(() -> !list.canScrollVertically(1));
        // A negative drag after reaching the bottom loads the next page; the positive drag in the
        // next test refreshes from the top.
        drag(added.findViewById(R.id.refreshLayout), -1000);
        // 12 rows now, matching the header's count: the second page adds the remaining 2.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aRefreshTheServerRefusesEmptiesTheShownList() throws Exception {
        signIn("13800000001");
        CallRecordAct activity = Robolectric.buildActivity(CallRecordAct.class).setup().get();
        // Takes whichever fragment comes first, since this test only needs a list that has rows.
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = page.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // From here "call/record" fails with the server's own message, yet the screen shows its
        // fixed text "数据返回错误" rather than that message.
        server.on("call/record", r -> StubServer.fail("服务器忙"));
        drag(page.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> "数据返回错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed refresh does not keep the earlier rows: the list ends with no children.
        waitFor(() -> list.getChildCount() == 0);
    }
}
