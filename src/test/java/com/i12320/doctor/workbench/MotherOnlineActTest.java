/*
 * Checks the mothers' online-consultation screens against the stub server. MotherOnlineAct shows
 * two pager pages of members, and tapping a member opens MotherOnlineDetailAct, whose unreplied
 * list pages by ten. page reads a page's RecyclerView by fragment index and serves both screens.
 * In these tests, a negative drag on the refresh layout at the bottom of a list loads more, and a
 * positive drag at the top refreshes.
 */
package com.i12320.doctor.workbench;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.workbench.mother.MotherOnlineDetailAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.StubServer;

public class MotherOnlineActTest extends ServerTest {

    /** The list of the pager's page (0 unreplied, 1 all). */
    public static RecyclerView page(FragmentActivity act, int index) {
        // Depends on getFragments listing the pages in pager order with their views already
        // created, so it is only called after setup.
        return act.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.list);
    }

    @Test
    public void opensAMembersUnrepliedConsultsAndPagesThem() throws Exception {
        signIn("13800000001");
        MotherOnlineAct act = Robolectric.buildActivity(MotherOnlineAct.class).setup().get();
        RecyclerView members = page(act, 0);
        // Waiting on both the adapter count and the laid-out children ensures that getChildAt(0)
        // below finds a row.
        waitFor(() -> members.getAdapter().getItemCount() == 2 && members.getChildCount() == 2);
        RecyclerView all = page(act, 1);
        waitFor(() -> all.getAdapter().getItemCount() == 3);
        assertEquals("张丽", ((TextView) members.getChildAt(0).findViewById(R.id.tv_consult_title)).getText().toString());

        members.getChildAt(0).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(MotherOnlineDetailAct.class.getName(), open.getComponent().getClassName());
        MotherOnlineDetailAct detail = Robolectric.buildActivity(MotherOnlineDetailAct.class, open).setup().get();
        RecyclerView unreplied = page(detail, 0);
        // The member's first page of unreplied consultations holds ten rows.
        waitFor(() -> unreplied.getAdapter().getItemCount() == 10);

        unreplied.scrollToPosition(9);
        // The pull only loads more once the list cannot scroll further down, so the test scrolls
        // to the last row and waits for the bottom first.
        waitFor(() -> !unreplied.canScrollVertically(1));
        drag(detail.findViewById(R.id.refreshLayout), -1000);
        // The appended page holds one more row, taking the count from 10 to 11.
        waitFor(() -> unreplied.getAdapter().getItemCount() == 11);

        // A reply to consultation 12 takes it out of the unreplied set, so the refreshed first
        // page must begin with the consultation whose time is checked below.
        server.insert("moni_replies", StubServer.row("CONSULT_ID", 12, "DOC_ID", 1, "START_TIME", StubServer.now(), "CONSULT_INFO", "ok"));
        unreplied.scrollToPosition(0);
        waitFor(() -> unreplied.getChildCount() > 0 && !unreplied.canScrollVertically(-1));
        drag(detail.findViewById(R.id.refreshLayout), 1000);
        // A refresh replaces the appended rows, bringing the count back from 11 to 10.
        waitFor(() -> unreplied.getAdapter().getItemCount() == 10 && unreplied.getChildCount() > 0);
        assertEquals("2018-07-13 20:21:00.0",
                ((TextView) unreplied.getChildAt(0).findViewById(R.id.tv_consult_time)).getText().toString());
    }

    @Test
    public void refreshesWithoutTheTotalEmptyTheShownRows() throws Exception {
        signIn("13800000001");
        MotherOnlineAct act = Robolectric.buildActivity(MotherOnlineAct.class).setup().get();
        RecyclerView members = page(act, 0);
        waitFor(() -> members.getChildCount() > 0);
        // A bare ok body carries no rows or total, so the refresh must leave the list empty rather
        // than keep the earlier rows.
        server.on("moni/consult", r -> StubServer.ok("ok"));
        drag(act.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> members.getChildCount() == 0);

        MotherOnlineDetailAct detail = Robolectric.buildActivity(MotherOnlineDetailAct.class,
                new Intent().putExtra("memberId", "2001")).setup().get();
        RecyclerView unreplied = page(detail, 0);
        waitFor(() -> unreplied.getChildCount() > 0);
        // The same bare reply on the detail endpoint must also empty the detail's unreplied list.
        server.on("moni/consultDetail", r -> StubServer.ok("ok"));
        drag(detail.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> unreplied.getChildCount() == 0);
    }
}
