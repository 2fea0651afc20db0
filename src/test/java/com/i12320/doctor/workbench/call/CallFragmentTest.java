/*
 * Tests CallActivity's call-consultation pages against the stub server. The new-consultation page
 * pages by ten and opens CallDetailAct, which can dial the member. The completed page shows
 * whether each consultation was replied to, and a refused refresh empties the list. Each test
 * finds its page through the fragments' DATA_TYPE argument, reads labels with text, and builds the
 * detail screen from the intent the list started, reading its fields directly.
 */
package com.i12320.doctor.workbench.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.workbench.CallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class CallFragmentTest extends ServerTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesTheNewConsultationsAndOpensOneToDialTheMember() throws Exception {
        signIn("13800000001");
        CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();
        // page stays null unless a fragment's DATA_TYPE is CALL_ADD, and then the lookup on the
        // next line would throw.
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt(CallFragment.DATA_TYPE) == CallFragment.CALL_ADD) page = f.getView();
        }
        RecyclerView list = page.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // On this page the header's tv_consult_age column reads call duration; the completed page
        // reuses the same id for the reply status.
        assertEquals("通话时长", text(page, R.id.tv_consult_age));

        list.scrollToPosition(9);
        waitFor(() -> !list.canScrollVertically(1));
        drag(page.findViewById(R.id.refreshLayout), -1000);
        // Loading more appends one row, taking the count from 10 to 11.
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        // Consultation 16 must come first after the refresh, as the wait below checks by its name.
        server.insert("callConsults", StubServer.row("id", 16, "DOC_ID", 1, "MEMBER_NAME", "新患者", "callStatus", 1,
                "createTime", "2018-08-01 08:00:00.0"));
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        drag(page.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && "新患者".equals(text(list.getChildAt(0), R.id.tv_consult_name)));
        // The time is shown without the trailing ".0" that the stored value carries.
        assertEquals("2018-08-01 08:00:00", text(list.getChildAt(0), R.id.tv_consult_pWeek));
        // A consultation with no calls shows a zero duration.
        assertEquals("00:00:00", text(list.getChildAt(0), R.id.tv_consult_age));

        // consultation 11 has one call of 665 s
        assertEquals("00:11:05", text(list.getChildAt(1), R.id.tv_consult_age));
        list.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        CallDetailAct detail = Robolectric.buildActivity(CallDetailAct.class, open).setup().get();
        waitFor(() -> detail.tvCallName.getText().length() > 0);
        assertEquals("何琳", detail.tvCallName.getText().toString());
        assertEquals("女", detail.tvCallSex.getText().toString());
        assertEquals("25岁", detail.tvCallAge.getText().toString());
        assertEquals("产科", detail.tvCallDep.getText().toString());
        assertEquals("广州市妇女儿童医疗中心", detail.tvCallHop.getText().toString());
        // The detail shows the consultation's file count as a bare number.
        assertEquals("3", detail.tvCallFileCount.getText().toString());
        assertEquals("今天胎动恢复正常了", detail.tvCallDescribeTwo.getText().toString());
        // Consultation 11 has a doctor reply and a second round, so both sections are visible; for
        // the unreplied consultation below, both are GONE.
        assertEquals(View.VISIBLE, detail.llDocReply.getVisibility());
        assertEquals(View.VISIBLE, detail.llReplyTwo.getVisibility());

        detail.btnCallReply.performClick();
        // runs ButterKnife's posted re-enable, or its static debounce would swallow later tests' clicks
        shadowOf(Looper.getMainLooper()).idle();
        // The reply button starts a dial intent with the member's number rather than placing the
        // call.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900002011", dial.getDataString());
    }

    @Test
    public void completedConsultationsShowTheReplyStatusAndDetailsOnlyWhatTheyHave() throws Exception {
        signIn("13800000001");
        CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt(CallFragment.DATA_TYPE) == CallFragment.CALL_COMPLETE) page = f.getView();
        }
        RecyclerView list = page.findViewById(R.id.list);
        // Waits for both rows to be laid out before reading them; row 0 is replied ("是") and row 1
        // is not ("否").
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("是否回复", text(page, R.id.tv_consult_age));
        assertEquals("是", text(list.getChildAt(0), R.id.tv_consult_age));
        assertEquals("否", text(list.getChildAt(1), R.id.tv_consult_age));

        list.getChildAt(1).performClick();
        CallDetailAct detail = Robolectric.buildActivity(CallDetailAct.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.tvCallName.getText().length() > 0);
        assertEquals(View.GONE, detail.llDocReply.getVisibility());
        assertEquals(View.GONE, detail.llDescribeTwo.getVisibility());
        assertEquals(View.GONE, detail.llReplyTwo.getVisibility());

        // consultation 14 is the other doctor's
        CallDetailAct.ActionStart(activity, 14, "13800000002", "13900002014");
        CallDetailAct other = Robolectric.buildActivity(CallDetailAct.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> "咨询不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, only the toast reports it and the name field stays empty.
        assertEquals("", other.tvCallName.getText().toString());
    }

    @Test
    public void aRefreshTheServerRefusesEmptiesTheShownList() throws Exception {
        signIn("13800000001");
        CallActivity activity = Robolectric.buildActivity(CallActivity.class).setup().get();
        // Takes whichever fragment is listed first, without checking DATA_TYPE; any page with rows
        // serves this test.
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = page.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // The server's own message is not shown; the app's fixed error text is checked instead.
        server.on("call/consult", r -> StubServer.fail("服务器忙"));
        drag(page.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> "数据返回错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed refresh must empty the list rather than keep the earlier rows.
        waitFor(() -> list.getChildCount() == 0);
    }
}
