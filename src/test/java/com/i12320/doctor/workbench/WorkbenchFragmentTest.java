/*
 * Exercises the workbench page of MainActivity against the stub server: the doctor's profile, the
 * patient totals and unread badge, the start and stop work switches, and the tiles that open other
 * screens. text reads a label from the activity, and serverStatus reads the doctor's stored work
 * status. Each switch is therefore checked on screen, on the server and in the application. The
 * three tests cover the normal flow, a status change the server refuses, and replies that arrive
 * after the activity has been destroyed.
 */
package com.i12320.doctor.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.now;
import static stubs.server.StubServer.num;
import static stubs.server.StubServer.row;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.i12320.doctor.MainActivity;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

public class WorkbenchFragmentTest extends ServerTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int serverStatus() {
        // Reads DOC_WORKSTATUS from the row with DOC_ID 1, which the asserts below expect to hold
        // 1 after starting work and 0 after stopping.
        return num(server.find("doctors", "DOC_ID", 1), "DOC_WORKSTATUS");
    }

    @Test
    public void showsTheDoctorSwitchesWorkCountsPatientsAndOpensTheTiles() throws Exception {
        signIn("13800000001");
        // a new member's first consultation today; an old member's consultation today is no new patient
        server.insert("callConsults", row("id", 99, "DOC_ID", 1, "MEMBER_ID", 2099, "createTime", now()));
        server.insert("moni_consults", row("CONSULT_ID", 99, "DOC_ID", 1, "MEMBER_ID", 2001, "START_TIME", now()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The workbench must be the pager's current page as soon as MainActivity opens.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof WorkbenchFragment);
        assertEquals("王医生", text(main, R.id.tv_workbench_docName));
        assertEquals("专家医生 主任医师 产科 广州市妇女儿童医疗中心", text(main, R.id.tv_workbench_docType) + " "
                + text(main, R.id.tv_workbench_docLevel) + " " + text(main, R.id.tv_workbench_dep) + " " + text(main, R.id.tv_workbench_hospitol));

        TextView badge = main.findViewById(R.id.tv_msgcount);
        // The patient totals and the unread count come from separate requests, so a single wait
        // covers both before today's count is read. With the seeds above, today's count is 1 and
        // the unread count is 3.
        waitFor(() -> text(main, R.id.tv_workbench_count).equals("患者总量：14") && badge.getVisibility() == View.VISIBLE);
        assertEquals("今日新增：1", text(main, R.id.tv_workbench_toDayAdded));
        assertEquals("3", badge.getText().toString());

        // the messages are read and a new member orders: ll_getPatient reloads both
        for (JsonObject m : server.rows("textChats")) m.addProperty("readFlag", 1);
        // Member 2098 is new and orders today, which raises the total from 14 to 15 and today's
        // count from 1 to 2.
        server.insert("textOrders", row("order_no", "TC_NEW", "DOC_ID", 1, "member_id", 2098, "orderTime", now()));
        main.findViewById(R.id.ll_getPatient).performClick();
        waitFor(() -> text(main, R.id.tv_workbench_count).equals("患者总量：15") && badge.getVisibility() == View.GONE);
        assertEquals("今日新增：2", text(main, R.id.tv_workbench_toDayAdded));

        View working = main.findViewById(R.id.ll_workbench_img);
        // Visibility is compared as its int value: 8 is View.GONE and 0 is View.VISIBLE, so the
        // working image is hidden while stopped.
        assertEquals("开始工作 已停工 8", text(main, R.id.tv_workbench_startText) + " " + text(main, R.id.tv_workbench_stopText) + " " + working.getVisibility());
        main.findViewById(R.id.ll_workbench_startWork).performClick();
        // The progress bar shows as soon as the tap is handled, before the server answers.
        assertEquals(View.VISIBLE, main.findViewById(R.id.pg_start_work).getVisibility());
        waitFor(() -> text(main, R.id.tv_workbench_startText).equals("工作中"));
        // After the reply, the stop label is cleared, the working image shows (0) and the progress
        // bar hides again (8).
        assertEquals("停止工作 0 8", text(main, R.id.tv_workbench_stopText) + " " + working.getVisibility() + " " + main.findViewById(R.id.pg_start_work).getVisibility());
        // The new state must be on the server row and in the application's copy alike.
        assertEquals(1, serverStatus());
        assertEquals(1, app.getDOC_WORKSTATUS());

        main.findViewById(R.id.ll_workbench_stopWork).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.pg_stop_work).getVisibility());
        waitFor(() -> text(main, R.id.tv_workbench_stopText).equals("已停工"));
        assertEquals("开始工作 8", text(main, R.id.tv_workbench_startText) + " " + working.getVisibility());
        assertEquals(0, serverStatus());
        assertEquals(0, app.getDOC_WORKSTATUS());

        int[] tiles = {R.id.ll_workbench_call, R.id.ll_workbench_callrecord, R.id.ll_workbench_monther};
        Class<?>[] opens = {CallActivity.class, CallRecordAct.class, MotherOnlineAct.class};
        for (int i = 0; i < tiles.length; i++) {
            // Runs the main-looper tasks the previous tap posted before the next tap, so a posted
            // click re-enable cannot swallow it.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(tiles[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aRefusedStatusChangeKeepsTheStateAndSaysWhy() throws Exception {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.pg_Patient).getVisibility() == View.GONE);
        // With the doctor's row deleted, the server refuses the status change, and the reason it
        // sends is shown in the snackbar.
        server.delete("doctors", d -> num(d, "DOC_ID") == 1);
        main.findViewById(R.id.ll_workbench_startWork).performClick();
        waitFor(() -> "医生不存在".equals(snackbarText(main)));
        // The refused start leaves the label unchanged, hides the progress bar again (8) and keeps
        // the application's status at 0.
        assertEquals("开始工作 8", text(main, R.id.tv_workbench_startText) + " " + main.findViewById(R.id.pg_start_work).getVisibility());
        assertEquals(0, app.getDOC_WORKSTATUS());
    }

    @Test
    public void leavingBeforeTheRepliesArriveIsSafe() throws Exception {
        signIn("13800000001");
        // The latch holds every reply on the three paths until the activity is gone; after five
        // seconds without a release, a "late" body is sent instead.
        CountDownLatch left = new CountDownLatch(1);
        for (String path : new String[]{"doctor/patient", "consult/unreadMsg", "doctor/workStatus"}) {
            server.on(path, r -> left.await(5, TimeUnit.SECONDS) ? StubServer.ok("ok") : StubServer.ok("late"));
        }
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.ll_workbench_startWork).performClick();
        // The activity is destroyed while all three requests are still waiting on the latch.
        home.pause().stop().destroy();
        left.countDown();
        // Waits until OkGo's client has no running calls, so every reply is delivered before the
        // looper is run. The test passes if handling them after destroy throws nothing.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle(); // runs the replies posted last
    }
}
