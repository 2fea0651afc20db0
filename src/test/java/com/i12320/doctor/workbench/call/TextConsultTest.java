/*
 * Tests the text-consultation flow reached from MainActivity's third pager page. It covers the
 * order list's paging, refresh and failed loads, the order detail with its pictures and preview,
 * the chat screens TextConsultChatAct and TextConsultChatAct3, and finishing a consultation.
 * orderList signs in, switches to page 2 and stores the activity and list fragment in main and
 * page. openChat and the later steps rely on these, so orderList runs first in every test.
 * messages and stored read the chat back, from the screen and from the stub server's textChats
 * rows respectively.
 */
package com.i12320.doctor.workbench.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.i12320.doctor.MainActivity;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.luck.picture.lib.PictureExternalPreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubs.server.StubServer;

public class TextConsultTest extends ServerTest {

    /**
     * The order number that the newest row, its detail and its chat all refer to, and that server
     * lookups filter on.
     */
    private static final String ORDER = "TC20180714001";
    /**
     * Set by orderList; openChat and the result delivery depend on it, so it is null until
     * orderList has run.
     */
    private MainActivity main;
    /**
     * Kept past orderList so that a test can read the fragment's view again after the pager has
     * recreated it.
     */
    private TextConsultOrderListFragment page;

    /** Signs in as the first doctor and opens the home's text-consultation page. */
    private RecyclerView orderList() throws InterruptedException {
        signIn("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        page = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TextConsultOrderListFragment) page = (TextConsultOrderListFragment) f;
        }
        RecyclerView list = page.getView().findViewById(R.id.list);
        // The first page of orders holds ten rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the state label of the list's first row (the newest order) and returns the chat's intent. */
    private Intent openChat(RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.tv_consult_order_list_item_orderState).performClick();
        // The chat is started for a result, so it is taken from the for-result queue; the finish
        // test later answers it through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TextConsultChatAct.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    private List<String> messages(RecyclerView chat) {
        List<String> out = new ArrayList<>();
        // Reads only the attached children, so the counts depend on how many rows the list has
        // laid out.
        for (int i = 0; i < chat.getChildCount(); i++) out.add(text(chat.getChildAt(i), R.id.tv_consultMsg));
        return out;
    }

    private List<JsonObject> stored(String text) {
        // Matches sendMessages exactly, so a sent message is counted once per stored row.
        return server.rows("textChats", m -> m.get("sendMessages").getAsString().equals(text));
    }

    /** Lets go of the chat at the bottom of its scroll view, which asks for the next older page. */
    private static void releaseAtBottom(NestedScrollView scroll) {
        // Scrolling by the child's full height lands at the bottom, since the scroll view clamps
        // to its range.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // The down and up events 50 ms apart at the same point make a release without movement at
        // the bottom.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void orderListPagesAndOpensDetailWithPicturesAndChat() throws Exception {
        RecyclerView list = orderList();
        View first = list.getChildAt(0);
        assertEquals("张丽", text(first, R.id.tv_consult_order_list_item_patient));
        // The price is shown with two decimals.
        assertEquals("30.00", text(first, R.id.tv_consult_order_list_item_price));
        assertEquals("2", text(first, R.id.tv_msgcount));

        list.scrollToPosition(9);
        waitFor(() -> !list.canScrollVertically(1));
        // The list's parent is the refresh layout; dragging it up at the bottom loads more, taking
        // 10 rows to 13.
        drag((View) list.getParent(), -1000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);

        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        drag((View) list.getParent(), 1000);
        // A refresh at the top replaces the appended rows, going back from 13 to 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsultTextOrderDetailAct.class.getName(), open.getComponent().getClassName());
        ConsultTextOrderDetailAct detail = Robolectric.buildActivity(ConsultTextOrderDetailAct.class, open).setup().get();
        GridView pictures = detail.findViewById(R.id.gv_tcOrder_IllnessPic);
        // Waits for the adapter and all three picture cells, so the click on cell 1 below finds
        // its view.
        waitFor(() -> pictures.getAdapter() != null && pictures.getChildCount() == 3);
        assertEquals("张丽  女  广州市  24岁", ((TextView) detail.findViewById(R.id.tv_tcOrder_patientName)).getText().toString());
        assertEquals("订单编号：" + ORDER, ((TextView) detail.findViewById(R.id.tv_tcOrder_orderNo)).getText().toString());

        // Tapping the second picture opens the external preview at index 1 of 3.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        PictureExternalPreviewActivity shown = Robolectric.buildActivity(PictureExternalPreviewActivity.class, preview).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        ArrayList<View> page = new ArrayList<>();
        // The preview's image views carry their URL as content description, so the one for tc_pic2
        // on the stub server's port is found through it.
        pager.findViewsWithText(page, "http://localhost:" + server.port() + "/files/tc_pic2.png", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, page.size());
        waitFor(() -> ((ImageView) page.get(0)).getDrawable() != null);

        // The list must still open the chat after the detail and preview screens have run.
        openChat(list);
    }

    @Test
    public void chatShowsHistoryLoadsOlderPageAndSends() throws Exception {
        Intent open = openChat(orderList());
        TextConsultChatAct chat = Robolectric.buildActivity(TextConsultChatAct.class, open).setup().get();
        RecyclerView rows = chat.findViewById(R.id.list);
        waitFor(() -> rows.getChildCount() == 10);
        // The first page holds the latest ten messages, numbers 16 to 25, with the oldest at the
        // top.
        assertEquals("医生回复16", messages(rows).get(0));
        assertEquals("患者消息25", messages(rows).get(9));
        assertEquals("张丽  女  广州市  24岁", ((TextView) chat.findViewById(R.id.tv_tcChat_tcChat_patientInfo)).getText().toString());
        // The phone number is shown with its middle four digits masked.
        assertEquals("139****2001", ((TextView) chat.findViewById(R.id.tv_tcChat_tcChat_phone)).getText().toString());
        // Opening the chat must leave no message of this order with readFlag 0 on the server.
        waitFor(() -> server.rows("textChats", m -> m.get("readFlag").getAsInt() == 0
                && m.get("order_no").getAsString().equals(ORDER)).isEmpty());

        releaseAtBottom(chat.findViewById(R.id.sv_contentView));
        // The older page adds ten more, so messages 6 to 25 make twenty; the HashSet check shows
        // that none is shown twice.
        waitFor(() -> rows.getChildCount() == 20);
        List<String> shown = messages(rows);
        assertEquals("医生回复6", shown.get(0));
        assertEquals("患者消息25", shown.get(19));
        assertEquals(20, new HashSet<>(shown).size());

        EditText input = chat.findViewById(R.id.et_tcChat_textInput);
        // Input of spaces only is rejected with a toast, and nothing is sent or stored.
        input.setText("   ");
        chat.findViewById(R.id.btn_tcChat_send).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the send button takes clicks again
        input.setText("请多休息，注意胎动");
        chat.findViewById(R.id.btn_tcChat_send).performClick();
        waitFor(() -> rows.getChildCount() == 21);
        // The sent message is appended after the last row.
        assertEquals("请多休息，注意胎动", messages(rows).get(20));
        assertEquals(1, stored("请多休息，注意胎动").size());
        assertEquals("1", stored("请多休息，注意胎动").get(0).get("fromUser").getAsString());
        // The 25 seeded messages plus the one sent make 26 for the order.
        assertEquals(26, server.where("textChats", "order_no", ORDER).size());
    }

    @Test
    public void finishingTheConsultReturnsItsResultAndRefreshesTheList() throws Exception {
        RecyclerView list = orderList();
        Intent open = openChat(list);
        TextConsultChatAct chat = Robolectric.buildActivity(TextConsultChatAct.class, open).setup().get();
        // Menu item id 3 opens the finish confirmation, which is accepted on the next line.
        shadowOf(chat).clickMenuItem(3);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(chat::isFinishing);
        assertEquals(TextConsultChatAct.RESULT_FINISH_CONSULT, shadowOf(chat).getResultCode());
        // Finishing sets the order's STATUS to 3 on the server.
        assertEquals(3, server.find("textOrders", "order_no", ORDER).get("STATUS").getAsInt());

        // Delivering the chat's result to MainActivity makes the list refresh, after which the
        // newest row must show its finished mark.
        shadowOf(main).receiveResult(open, shadowOf(chat).getResultCode(), null);
        waitFor(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.iv_consult_order_list_item_finish).getVisibility() == View.VISIBLE);
    }

    @Test
    public void chat3ShowsTheWholeHistoryOfTheOrder() throws Exception {
        Intent open = openChat(orderList());
        // Reuses the chat intent but points it at TextConsultChatAct3, which must load all 25
        // messages of the order into its adapter.
        open.setComponent(new ComponentName(main, TextConsultChatAct3.class));
        TextConsultChatAct3 chat = Robolectric.buildActivity(TextConsultChatAct3.class, open).setup().get();
        RecyclerView rows = chat.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter().getItemCount() == 25);
        assertEquals("孕晚期胎动减少", ((TextView) chat.findViewById(R.id.tv_tcChat_illnessTitle)).getText().toString());
        rows.scrollToPosition(24);
        waitFor(() -> rows.getChildCount() > 0 && !rows.canScrollVertically(1));
        // After scrolling to the end, the last laid-out row must be the newest message.
        assertEquals("患者消息25", messages(rows).get(rows.getChildCount() - 1));
    }

    @Test
    public void orderListEndsAFailedLoadMoreAndOutlivesItsView() throws Exception {
        RecyclerView list = orderList();
        // From here on, every order-list request fails with the given message.
        server.on("text/orderList", r -> StubServer.fail("服务器忙"));
        int toasts = ShadowToast.shownToastCount();
        list.scrollToPosition(9);
        waitFor(() -> !list.canScrollVertically(1));
        drag((View) list.getParent(), -1000);
        // Each failed load-more shows one toast, counted from the total before the first pull.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        drag((View) list.getParent(), -1000); // a stuck load-more would ignore this pull
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());

        // The latch holds the refresh reply until the page's view has been destroyed.
        CountDownLatch gone = new CountDownLatch(1);
        server.on("text/orderList", r -> {
            gone.await();
            return StubServer.fail("服务器忙");
        });
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        drag((View) list.getParent(), 1000);
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(0); // the page's view is destroyed
        gone.countDown();
        // Gives the released reply time to come back and be posted before the main looper is run.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle(); // a reply reaching the unbound views would throw here
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2); // and is made again
        RecyclerView shown = page.getView().findViewById(R.id.list);
        // The recreated view must get a new adapter and load rows again.
        waitFor(() -> shown.getAdapter() != null && shown.getChildCount() > 0);
    }

    @Test
    public void orderDetailShowsThePicturesOfEveryItemAndEndsItsProgressWithoutConnection() throws Exception {
        RecyclerView list = orderList();
        // Reaches into the seeded order: the second section's item list, whose item 0 holds all
        // the pictures.
        JsonArray items = server.find("textOrders", "order_no", ORDER).getAsJsonArray("sections")
                .get(1).getAsJsonObject().getAsJsonArray("list");
        JsonObject second = new JsonObject();
        second.add("picPath", new JsonArray());
        // Moves item 0's third picture into a new second item, so the pictures are spread over two
        // items and the grid must still count three.
        second.getAsJsonArray("picPath").add(items.get(0).getAsJsonObject().getAsJsonArray("picPath").remove(2));
        items.add(second);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ConsultTextOrderDetailAct detail = Robolectric.buildActivity(ConsultTextOrderDetailAct.class, open).setup().get();
        GridView pictures = detail.findViewById(R.id.gv_tcOrder_IllnessPic);
        waitFor(() -> pictures.getAdapter() != null);
        assertEquals(3, pictures.getAdapter().getCount());

        // Port 1 refuses the connection, so the new detail's request fails, yet its progress bar
        // must still end GONE.
        HttpUrlApi.setServer(app, "http://localhost:1/");
        ConsultTextOrderDetailAct offline = Robolectric.buildActivity(ConsultTextOrderDetailAct.class, open).setup().get();
        waitFor(() -> offline.findViewById(R.id.pb_base).getVisibility() == View.GONE);
    }
}
