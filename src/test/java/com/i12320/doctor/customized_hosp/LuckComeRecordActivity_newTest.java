/*
 * Drives the fetal-monitoring record replay screen against the stub server. It registers a
 * 10-second media entry for the tone file the screen plays, opens the screen with a consult item
 * parsed from JSON, and waits for the play control to become enabled. It then plays for about
 * three seconds and pauses, fires the share menu item, and taps the picture mode. The checks cover
 * three results: playback advances the time label and scrolls the trace, sharing wraps a send
 * intent in a chooser, and the picture switch starts the photo screen and finishes this one.
 */
package com.i12320.doctor.customized_hosp;

import static com.i12320.doctor.view.PhotoViewActTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.entity.ChospConsultItem;
import com.i12320.doctor.view.PhotoViewAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class LuckComeRecordActivity_newTest extends ServerTest {

    /**
     * Reads a TextView's current text by id; a cast exception follows if the id names another view
     * type.
     */
    private static String text(LuckComeRecordActivity_new act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void replaysTheRecordSharesItAndSwitchesToThePicture() throws Exception {
        String files = "http://localhost:" + server.port() + "/files/";
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; the 10000
        // ms duration is what makes the total-time label read 00:10, and 0 is the preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files + "luckcome_tone.wav"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        signIn("13800000001");
        // open() turns the JSON into the consult item extra under the screen's data key, and
        // setup() runs the lifecycle through resume.
        LuckComeRecordActivity_new act = Robolectric.buildActivity(LuckComeRecordActivity_new.class,
                open(LuckComeRecordActivity_new.class, LuckComeRecordActivity_new.CHOSP_MONI_DATA,
                        "{\"CONSULT_ID\":11,\"MONI_SLAVE_ID\":\"R3\",\"factoryNo\":\"01\"}")).setup().get();
        CheckBox play = act.findViewById(R.id.ib_play);
        // The header assertions need the loaded record, and the play control turning enabled is
        // the test's signal that loading has finished.
        waitFor(play::isEnabled);
        assertEquals("监护详情：张丽-11", act.getSupportActionBar().getTitle().toString());
        assertEquals("28岁 孕周：32+3", text(act, R.id.tv_pregnantInfo));
        assertEquals("00:10", text(act, R.id.tv_totalTime));

        play.performClick();
        assertTrue(play.isChecked());
        // Advancing the main looper 3.3 s moves the fake player's clock; the label shows whole
        // seconds, so 3300 ms reads 00:03, and the trace must have scrolled right by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        assertEquals("00:03", text(act, R.id.tv_curTime));
        assertTrue(act.findViewById(R.id.fhrview).getScrollX() > 0);
        play.performClick();
        assertFalse(play.isChecked());

        // Sharing starts a chooser whose wrapped send intent carries the subject and a text ending
        // in the record's picture URL on the stub server.
        shadowOf(act).clickMenuItem(R.id.action_moni_record_share);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("健康320胎心监护报告", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("E胎心--声声扣心弦，秒秒报平安\n" + files + "chosp_fhr_r3.png", send.getStringExtra(Intent.EXTRA_TEXT));

        // Drains queued main-thread work before the picture tap, so no pending post interferes
        // with it.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.iv_imgMode).performClick();
        Intent picture = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoViewAct.class.getName(), picture.getComponent().getClassName());
        assertEquals(11, ((ChospConsultItem) picture.getSerializableExtra(PhotoViewAct.FHR_DATA)).getCONSULT_ID());
        assertTrue(picture.getBooleanExtra(PhotoViewAct.IS_UPDATE_REPLY_STATE, false));
        // Switching to the picture also closes this screen.
        assertTrue(act.isFinishing());
    }
}
