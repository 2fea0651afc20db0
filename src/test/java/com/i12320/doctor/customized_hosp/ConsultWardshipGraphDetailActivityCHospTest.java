/*
 * ConsultWardshipGraphDetailActivityCHospTest opens the wave detail screen with a record item
 * given as JSON and waits until the record is drawn. It then sends a reply, which the server
 * stores for that consult, and confirms an urgent notice, which starts the dialer and records the
 * factory number. Finally it leaves with the back key, after which the server holds the consult
 * with reply state 1.
 */
package com.i12320.doctor.customized_hosp;

import static com.i12320.doctor.view.PhotoViewActTest.open;
import static com.i12320.doctor.view.PhotoViewActTest.replyDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.view.RecordWaveView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ConsultWardshipGraphDetailActivityCHospTest extends ServerTest {

    @Test
    public void drawsTheRecordRepliesCallsThePlatformAndMarksItRepliedOnLeaving() throws Exception {
        signIn("13800000001");
        shadowOf(app).clearNextStartedActivities(); // the home, started by the sign-in: the dialer is awaited below
        ConsultWardshipGraphDetailActivityCHosp act = Robolectric.buildActivity(ConsultWardshipGraphDetailActivityCHosp.class,
                open(ConsultWardshipGraphDetailActivityCHosp.class, ConsultWardshipGraphDetailActivityCHosp.CHOSP_WAVA_DATA,
                        "{\"CONSULT_ID\":13,\"MONI_SLAVE_ID\":\"R2\",\"factoryNo\":\"02\"}")).setup().get();
        RecordWaveView wave = act.findViewById(R.id.recordWaveView);
        // The second heart-rate list filling to 120 samples marks the record as loaded before the
        // title and buttons are checked.
        waitFor(() -> wave.fhr2List.size() == 120);
        assertEquals("监护详情：陈晓-13", act.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_imgMode).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_urgent_notice).getVisibility());

        act.findViewById(R.id.btn_consult_reply).performClick();
        Dialog sheet = replyDialog(act).getDialog();
        waitFor(sheet::isShowing);
        ((EditText) sheet.findViewById(R.id.et_replyMsg)).setText("双胎胎心均正常");
        sheet.findViewById(R.id.btn_send).performClick();
        waitFor(() -> server.find("moni_replies", "CONSULT_ID", 13) != null);
        assertEquals("双胎胎心均正常", server.find("moni_replies", "CONSULT_ID", 13).get("CONSULT_INFO").getAsString());

        act.findViewById(R.id.btn_urgent_notice).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The dialer starts only after the notice request completes, so the test waits for it
        // instead of reading it at once.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals("tel:02012320", shadowOf(act).getNextStartedActivity().getDataString());
        assertEquals("02", server.find("chosp_urgent_notices", "CONSULT_ID", 13).get("factoryNo").getAsString());

        // The back key is sent through onKeyDown, the path where the screen marks the consult
        // replied before finishing.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(act::isFinishing);
        assertEquals(1, server.find("chosp_holds", "CONSULT_ID", 13).get("REPLY_STATE").getAsInt());
    }
}
