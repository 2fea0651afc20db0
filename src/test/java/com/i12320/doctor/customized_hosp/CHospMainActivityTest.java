/*
 * CHospMainActivityTest covers the screens of the customized-hospital edition against the server.
 * Today's list opens a record as a picture or as a chart, depending on the mode SetImgModel
 * stores. The history, overdue and recommendation screens show one tab and pager page per month,
 * and the year popup switches to 2019. The home asks for sign-in first and restarts with the saved
 * font size. The helpers share one pattern: find the pager's fragment for a month, read a TextView
 * by id, and take the next started activity to check its extras.
 */
package com.i12320.doctor.customized_hosp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.i12320.doctor.LoginAct;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.entity.ChospConsultItem;
import com.i12320.doctor.net.config.HttpUrlApi;
import com.i12320.doctor.utils.SPUtils;
import com.i12320.doctor.view.PhotoViewAct;
import com.i12320.doctor.view.fontsliderbar.FontSliderBar;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubs.server.StubServer;

/** The customized-hospital edition: its home and the screens it opens. */
public class CHospMainActivityTest extends ServerTest {

    private static String text(View root, int id) {
        // The cast throws if the id names a view that is not a TextView, and findViewById gives
        // null if the id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    /** The list of the month page i, null until the page has its view. */
    private static RecyclerView page(Activity act, int i) {
        // Page i is the adapter's fragment at index i; its list is looked up by the id list inside
        // that fragment's view.
        Fragment f = ((FragmentStatePagerAdapter) ((ViewPager) act.findViewById(R.id.vp_content)).getAdapter()).getItem(i);
        return f.getView() == null ? null : f.getView().findViewById(R.id.list);
    }

    private static Fragment current(Activity act) {
        ViewPager pager = act.findViewById(R.id.vp_content);
        // The current page is the fragment at the pager's selected index, for reading per-month
        // counts.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Picks the first year (2019) of the year popup. */
    private void pick2019(Activity act) throws InterruptedException {
        act.findViewById(R.id.iv_ChoseYear).performClick();
        // The popup is read right after the tap, so it must already be shown by the click itself.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        RecyclerView years = (RecyclerView) pop.getContentView();
        waitFor(() -> years.getChildCount() > 0);
        assertEquals("2019年", ((TextView) years.getChildAt(0)).getText().toString());
        years.getChildAt(0).performClick();
        assertFalse(pop.isShowing());
        TabLayout tabs = act.findViewById(R.id.tab_channel);
        // A past year shows all twelve months, while the current year shows only months up to now.
        assertEquals(12, tabs.getTabCount());
        assertEquals("2019年1月", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    /** Signs the first doctor in; the sign-in screen's opening of the usual home is dropped. */
    private void signIn() throws InterruptedException {
        signIn("13800000001");
        // The sign-in screen starts the usual home; clearing it leaves only the activities the
        // screen under test starts for getNextStartedActivity.
        shadowOf(app).clearNextStartedActivities();
    }

    private static ChospConsultItem opened(Activity act, String extra) {
        Intent next = shadowOf(act).getNextStartedActivity();
        // The default of true makes a missing extra fail, so the opened screen must be told not to
        // update the reply state.
        assertFalse(next.getBooleanExtra("isUpDateReplyState", true));
        // getNextStartedActivity consumes the intent, so a test that also builds the opened
        // activity peeks at the intent first.
        return (ChospConsultItem) next.getSerializableExtra(extra);
    }

    @Test
    public void todaysListOpensARecordAsAPictureAndAsAChartOnceTheModeIsSwitched() throws Exception {
        signIn();
        MyTodayConsultAct today = Robolectric.buildActivity(MyTodayConsultAct.class).setup().get();
        RecyclerView list = today.findViewById(R.id.list);
        // Four rows are expected; the count text below must agree with them.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("今日判图：4条", text(today, R.id.tv_chospMain_todayCount));
        assertEquals("林芳", text(list.getChildAt(0), R.id.tv_consult_title));
        assertTrue(text(list.getChildAt(0), R.id.tv_consult_time).startsWith(LocalDate.now().toString()));

        list.getChildAt(0).performClick(); // taken by another doctor
        assertEquals("有人正在回复此数据，请稍后再试.", ShadowToast.getTextOfLatestToast());
        // The taken record only shows a toast, so no activity may be started.
        assertNull(shadowOf(today).peekNextStartedActivity());
        list.getChildAt(2).performClick();
        Intent picture = shadowOf(today).peekNextStartedActivity();
        // In picture mode, the third row opens a screen whose item is carried under the key
        // fhrData.
        assertEquals(101, opened(today, "fhrData").getCONSULT_ID());
        PhotoViewAct photo = Robolectric.buildActivity(PhotoViewAct.class, picture).setup().get();
        waitFor(() -> "胎心图：张丽-101".equals(String.valueOf(photo.getSupportActionBar().getTitle())));

        SetImgModel model = Robolectric.buildActivity(SetImgModel.class).setup().get();
        RadioButton img = model.findViewById(R.id.rb_imgModel), chart = model.findViewById(R.id.rb_inadvanceModel);
        assertTrue(img.isChecked());
        // Tapping the chart row stores waveModel 1, and the radio pair swaps its checked state.
        model.findViewById(R.id.nrl_imgmodel_inadvance).performClick();
        assertEquals(1, SPUtils.getInt(model, "waveModel", 0));
        assertTrue(chart.isChecked());
        assertFalse(img.isChecked());

        list.getChildAt(2).performClick();
        // The same row now opens the record screen under a different extra key, showing the stored
        // mode decides the target.
        assertEquals("01", opened(today, LuckComeRecordActivity_new.CHOSP_MONI_DATA).getFactoryNo());
        list.getChildAt(1).performClick();
        Intent wave = shadowOf(today).peekNextStartedActivity();
        // The second row opens the wave detail screen, whose title is checked once it has loaded
        // the record.
        assertEquals(102, opened(today, ConsultWardshipGraphDetailActivityCHosp.CHOSP_WAVA_DATA).getCONSULT_ID());
        ConsultWardshipGraphDetailActivityCHosp graph = Robolectric.buildActivity(ConsultWardshipGraphDetailActivityCHosp.class, wave).setup().get();
        waitFor(() -> "监护详情：陈晓-102".equals(String.valueOf(graph.getSupportActionBar().getTitle())));
    }

    @Test
    public void myReadingsGoByMonthAndTheYearPopupChangesTheYear() throws Exception {
        signIn();
        MyHistoryConsultAct act = Robolectric.buildActivity(MyHistoryConsultAct.class).setup().get();
        LocalDate now = LocalDate.now();
        TabLayout tabs = act.findViewById(R.id.tab_channel);
        // The tab count is the current month number, so in March there are three tabs and the
        // selected one is March.
        assertEquals(now.getMonthValue(), tabs.getTabCount());
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // Pages count from zero, so the current month's page is its number minus one; March is
        // page 2.
        int month = now.getMonthValue() - 1;
        waitFor(() -> page(act, month) != null && page(act, month).getChildCount() >= 2);
        assertEquals("陈晓", text(page(act, month).getChildAt(0), R.id.tv_consult_title)); // newest first
        assertEquals("张丽", text(page(act, month).getChildAt(1), R.id.tv_consult_title));
        assertEquals("我的判图总数：5条", text(act, R.id.tv_myAllConsult));

        pick2019(act);
        waitFor(() -> page(act, 0) != null && page(act, 0).getChildCount() == 1);
        // After picking 2019, page 0 is January, and its one row carries a time in that month.
        assertEquals("2019-01-15 09:20:00.0", text(page(act, 0).getChildAt(0), R.id.tv_consult_time));
        assertEquals("当月判图数：1条", text(current(act).getView(), R.id.tv_monthMyAllCount));
    }

    @Test
    public void aRefreshWhoseReplyLacksTheCountLeavesNoStaleRows() throws Exception {
        signIn();
        MyTodayConsultAct today = Robolectric.buildActivity(MyTodayConsultAct.class).setup().get();
        RecyclerView list = today.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 4);
        // The refresh reply now has no totalcount; the list must give way to the retry page rather
        // than show emptied rows.
        server.on("chosp/myConsult", r -> StubServer.ok("查询成功")); // no totalcount
        // A positive drag pulls the finger down, which on the refresh layout starts a refresh.
        drag(today.findViewById(R.id.refreshLayout), 1000);
        waitFor(() -> !list.isShown()); // the retry page, not the cleared rows
    }

    @Test
    public void aFailedReplyToAMonthPageWhoseViewIsGoneIsDropped() throws Exception {
        signIn();
        MyHistoryConsultAct act = Robolectric.buildActivity(MyHistoryConsultAct.class).setup().get();
        int month = LocalDate.now().getMonthValue() - 1;
        waitFor(() -> page(act, month) != null && page(act, month).getChildCount() >= 2);
        // Pointing the base address under a path the server does not serve makes the refresh
        // request fail.
        HttpUrlApi.setServer(app, "http://localhost:" + server.port() + "/gone/"); // answers 404
        MyHistoryConsultFragment f = (MyHistoryConsultFragment) current(act);
        f.onRefresh(null);
        act.getSupportFragmentManager().beginTransaction().detach(f).commitNow(); // view gone, still attached
        // No running calls means the failed request has finished, and its error callback is queued
        // on the main looper.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // The test passes if delivering the error to the fragment without a view throws nothing.
        shadowOf(Looper.getMainLooper()).idle(); // the error is delivered
    }

    @Test
    public void overdueConsultsAreTheUnansweredOnesByMonth() throws Exception {
        signIn();
        EndTimeConsultAct act = Robolectric.buildActivity(EndTimeConsultAct.class).setup().get();
        // The overall total may be two, three or four, as the character class allows.
        waitFor(() -> text(act, R.id.tv_myRecommendCount).matches("超时未处理咨询总条数：[234]条"));

        pick2019(act);
        waitFor(() -> page(act, 0) != null && page(act, 0).getChildCount() == 1);
        View row = page(act, 0).getChildAt(0);
        assertEquals("陈晓  13900002002", text(row, R.id.tv_consult_title));
        // The row's time text holds the consult time and the reply deadline on two lines.
        assertEquals("咨询：2019-01-20 16:05:00.0\n应回复：2019-01-20 16:35:00.0", text(row, R.id.tv_consult_time));
        assertEquals("当月未处理数量：1条", text(current(act).getView(), R.id.tv_monthRecommendCount));
    }

    @Test
    public void recommendationsShowTheRefundOfARefundedOrder() throws Exception {
        signIn();
        MyRecommandAct act = Robolectric.buildActivity(MyRecommandAct.class).setup().get();
        int month = LocalDate.now().getMonthValue() - 1;
        waitFor(() -> page(act, month) != null && page(act, month).getChildCount() == 2);
        assertEquals("我的推荐总数：2", text(act, R.id.tv_myRecommendCount));
        assertEquals("当月推荐数：1", text(current(act).getView(), R.id.tv_monthRecommendCount));
        View refunded = page(act, month).getChildAt(0), kept = page(act, month).getChildAt(1);
        assertEquals("陈晓  累计推荐1次", text(refunded, R.id.tv_consult_title));
        assertEquals("张丽  累计推荐2次", text(kept, R.id.tv_consult_title));
        // Only the refunded row has the refund view, so it is null in the other row.
        assertNull(kept.findViewById(R.id.tv_refund_info));

        // Tapping it shows a popup with the order number and a refund time dated today.
        refunded.findViewById(R.id.tv_refund_info).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("订单号：CH20190002", text(pop, R.id.tv_refund_orderId));
        assertTrue(text(pop, R.id.tv_refund_time).startsWith("退款时间：" + LocalDate.now()));
    }

    @Test
    public void theHomeSignsInFirstAndComesBackWithTheSavedFontSize() throws Exception {
        CHospMainActivity home = Robolectric.buildActivity(CHospMainActivity.class).setup().get();
        // With no doctor signed in, the home starts the sign-in screen for a result; its intent is
        // kept and the started list cleared.
        Intent toLogin = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).clearNextStartedActivities();
        LoginAct login = Robolectric.buildActivity(LoginAct.class, toLogin).setup().get();
        // Setting the calling activity makes the sign-in screen act as started for a result, so it
        // returns RESULT_OK instead of starting the usual home.
        shadowOf(login).setCallingActivity(home.getComponentName());
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_code)).setText(server.issueCode("13800000001"));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity()); // not the usual home
        // The result is handed back to the home by hand, after which it shows the signed-in
        // doctor's name.
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertEquals("王医生", text(home, R.id.tv_chospMain_docName));
        // The text size before any change is the base that the scaled size is compared against.
        float standard = ((TextView) home.findViewById(R.id.tv_chospMain_today)).getTextSize();

        home.findViewById(R.id.tv_chospMain_fontSet).performClick();
        TextFontSetAct font = Robolectric.buildActivity(TextFontSetAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
        FontSliderBar bar = font.findViewById(R.id.fontSliderBar);
        waitFor(() -> bar.getWidth() > 0);
        float x = bar.getWidth() * 0.6f, y = bar.getHeight() / 2f; // the fourth of six ticks: 1.25
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A single down and up at one point taps the bar rather than dragging it.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The preview text is compared with a tolerance of one pixel.
        assertEquals(font.getResources().getDimension(R.dimen.sp_stander) * 1.25f, ((TextView) font.findViewById(R.id.tv1)).getTextSize(), 1f);
        // Leaving through the home button saves the size, finishes the home and starts a new one.
        shadowOf(font).clickMenuItem(android.R.id.home);
        assertEquals(1.25f, SPUtils.getFloat(font, "fontSize", 0), 0);
        assertTrue(home.isFinishing());

        Intent restart = shadowOf(font).getNextStartedActivity();
        assertEquals(CHospMainActivity.class.getName(), restart.getComponent().getClassName());
        CHospMainActivity again = Robolectric.buildActivity(CHospMainActivity.class, restart).setup().get();
        // The restarted home's text is the original size times 1.25, within half a pixel.
        assertEquals(standard * 1.25f, ((TextView) again.findViewById(R.id.tv_chospMain_today)).getTextSize(), 0.5f);
    }
}
