/*
 * Robolectric test of the audio record player, reached by tapping the second row of
 * MotherOnlineDetailAct for member 2001. ShadowMediaPlayer is first given a 10-second length for
 * the tone file's URL on the server's port, so the activity's player can prepare. After checking
 * the total time and the movement count, the test plays for 3.3 seconds of main-looper time. It
 * then pauses and checks that progress stops, and checks that the activity's onPause unchecks the
 * play box. Last, it sends a reply, which must be stored under consult 11.
 */
package com.i12320.doctor.workbench.mother;

import static com.i12320.doctor.workbench.MotherOnlineActTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class LuckComeRecordActivityTest extends ServerTest {

    private static String text(LuckComeRecordActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheRecordInStepWithTheChartAndPauses() throws Exception {
        // ShadowMediaPlayer only prepares a data source it has info for, so the URL must match the
        // activity's exactly; MediaInfo(10000, 0) means a 10000 ms length with no preparation
        // delay, which shows as "00:10".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:" + server.port() + "/files/luckcome_tone.wav"),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        signIn("13800000001");
        MotherOnlineDetailAct detail = Robolectric.buildActivity(MotherOnlineDetailAct.class,
                new Intent().putExtra("memberId", "2001")).setup().get();
        RecyclerView list = page(detail, 0);
        waitFor(() -> list.getChildCount() > 1);
        shadowOf(detail).getNextStartedActivity(); // the home, started by the sign-in
        list.getChildAt(1).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(LuckComeRecordActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<LuckComeRecordActivity> controller = Robolectric.buildActivity(LuckComeRecordActivity.class, open).setup();
        LuckComeRecordActivity act = controller.get();
        CheckBox play = act.findViewById(R.id.ib_play);
        // The play box is used only once it is enabled.
        waitFor(play::isEnabled);
        assertEquals("00:10", text(act, R.id.tv_totalTime));
        assertEquals("2", text(act, R.id.tv_luckcome_FM));

        play.performClick();
        assertTrue(play.isChecked());
        // Advancing the main looper by 3300 ms of fake time moves the player and the screen's
        // updates; 3.3 s shows as whole seconds, "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        assertEquals("00:03", text(act, R.id.tv_curTime));
        assertTrue(act.findViewById(R.id.fhrview).getScrollX() > 0);
        int fhr = Integer.parseInt(text(act, R.id.tv_luckcome_FHR));
        assertTrue(fhr >= 136 && fhr <= 148);

        play.performClick();
        assertFalse(play.isChecked());
        // Two more seconds pass while unchecked and the time stays at "00:03", so the pause stops
        // the progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:03", text(act, R.id.tv_curTime));

        play.performClick();
        assertTrue(play.isChecked());
        // Runs the activity's onPause, which must uncheck a box that is playing.
        controller.pause();
        assertFalse(play.isChecked());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again once the looper has run
        act.findViewById(R.id.btn_consult_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_replyMsg)).setText("胎心正常");
        dialog.findViewById(R.id.btn_send).performClick();
        // The second row's record is consult 11, the id the reply must be stored under.
        waitFor(() -> server.find("moni_replies", "CONSULT_ID", 11) != null);
        assertEquals(1, server.find("moni_replies", "CONSULT_ID", 11).get("DOC_ID").getAsInt());
    }
}
