/*
 * Robolectric tests of the monitoring chart screen. The first test reaches it by tapping the first
 * row of MotherOnlineDetailAct for member 2001. It checks the title and the patient line, and it
 * checks that the chart's FHR series equals record R1 as StubServer stores it. A doctor's reply is
 * then sent through the dialog and must land in "moni_replies". The second test opens the chart
 * with an item that carries only a consult id, and expects the rest of the data to be fetched by
 * that id.
 */
package com.i12320.doctor.workbench.mother;

import static com.i12320.doctor.workbench.MotherOnlineActTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.entity.ChospConsultItem;
import com.i12320.doctor.view.RecordWaveView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ConsultWardshipGraphDetailActivityTest extends ServerTest {

    @Test
    public void drawsTheTraceAndSendsAReply() throws Exception {
        signIn("13800000001");
        MotherOnlineDetailAct detail = Robolectric.buildActivity(MotherOnlineDetailAct.class,
                new Intent().putExtra("memberId", "2001")).setup().get();
        RecyclerView list = page(detail, 0);
        waitFor(() -> list.getChildCount() > 0);
        shadowOf(detail).getNextStartedActivity(); // the home, started by the sign-in
        list.getChildAt(0).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConsultWardshipGraphDetailActivity.class.getName(), open.getComponent().getClassName());

        ConsultWardshipGraphDetailActivity chart = Robolectric.buildActivity(ConsultWardshipGraphDetailActivity.class, open).setup().get();
        // The number after the dash is the consult id, 12, the same id the reply is later stored
        // under.
        assertEquals("监护详情：张丽-12", chart.getSupportActionBar().getTitle().toString());
        assertEquals("28岁 孕周:32+3 检测时间:2018-07-14 20:22:00.0", ((TextView) chart.findViewById(R.id.tv_ward_age_v)).getText().toString());
        RecordWaveView wave = chart.findViewById(R.id.recordWaveView);
        List<Integer> fhr = new ArrayList<>();
        // The expected trace is read back from the server's record: MONI_INFO is a comma-separated
        // string, split and parsed to Integers, so the values are not written into the test.
        for (String v : server.find("moni_records", "MONI_SLAVE_ID", "R1").get("MONI_INFO").getAsString().split(",")) {
            fhr.add(Integer.valueOf(v));
        }
        assertEquals(fhr, wave.fhr1List);
        assertEquals(120, wave.uaList.size());
        assertEquals("[38, 88, 105]", wave.moveEventList.toString());
        assertEquals("02:00", wave.fhrtime);

        chart.findViewById(R.id.btn_consult_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Before sending, the dialog's list already holds exactly 1 message.
        waitFor(() -> ((RecyclerView) dialog.findViewById(R.id.rv_consultMsg)).getChildCount() == 1);
        ((EditText) dialog.findViewById(R.id.et_replyMsg)).setText("胎心反应良好，继续监护");
        dialog.findViewById(R.id.btn_send).performClick();
        waitFor(() -> snackbarText(chart) != null);
        assertEquals(chart.getString(R.string.send_doctor_msg_ok), snackbarText(chart));
        // The reply is kept under consult 12 with the signed-in doctor's id, 1.
        JsonObject kept = server.find("moni_replies", "CONSULT_ID", 12);
        assertEquals(1, kept.get("DOC_ID").getAsInt());
        assertEquals("胎心反应良好，继续监护", kept.get("CONSULT_INFO").getAsString());

        chart.findViewById(R.id.btn_consult_reply).performClick();
        // The dialog object found earlier is reused; its list now holds 2 messages, and the one
        // just sent is last.
        RecyclerView messages = dialog.findViewById(R.id.rv_consultMsg);
        waitFor(() -> messages.getChildCount() == 2);
        assertEquals("胎心反应良好，继续监护", ((TextView) messages.getChildAt(1).findViewById(R.id.tv_consultMsg)).getText().toString());
    }

    @Test
    public void fetchesAHospitalConsultByItsId() throws Exception {
        signIn("13800000001");
        // Only CONSULT_ID is set, built with Gson from JSON, so the name, trace and events must
        // all come from a fetch by that id.
        Intent open = new Intent(app, ConsultWardshipGraphDetailActivity.class).putExtra(ConsultWardshipGraphDetailActivity.CHOSP_WAVA_DATA,
                new Gson().fromJson("{\"CONSULT_ID\":13}", ChospConsultItem.class));
        ConsultWardshipGraphDetailActivity chart = Robolectric.buildActivity(ConsultWardshipGraphDetailActivity.class, open).setup().get();
        RecordWaveView wave = chart.findViewById(R.id.recordWaveView);
        // fhr2List, the second FHR series, reaching 120 points marks the fetch as done; the title
        // checked next includes a name that was not in the intent.
        waitFor(() -> wave.fhr2List.size() == 120);
        assertEquals("监护详情：陈晓-13", chart.getSupportActionBar().getTitle().toString());
        assertEquals("[72, 74]", wave.fhrEventList.toString());
    }
}
