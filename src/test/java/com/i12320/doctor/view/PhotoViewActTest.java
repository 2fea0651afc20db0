/*
 * Tests the fetal-trace picture screen and hosts helpers that other screen tests reuse. The first
 * test loads the picture for a record and sends a reply through the reply sheet, which is then
 * stored and listed. It raises an urgent notice that records the patient's contact data and dials
 * a number, then leaves the screen, after which the record is marked replied. The second test
 * opens a record held by another doctor and checks that confirming the warning dialog finishes the
 * screen.
 */
package com.i12320.doctor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.entity.ChospConsultItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PhotoViewActTest extends ServerTest {

    /**
     * Builds an explicit intent for the app package whose extra is the JSON parsed by Gson into a
     * consult item; fields absent from the JSON keep Java defaults.
     */
    public static Intent open(Class<?> screen, String extra, String item) {
        return new Intent().setClassName("com.i12320.doctor", screen.getName())
                .putExtra(extra, new Gson().fromJson(item, ChospConsultItem.class));
    }

    /**
     * Opens the picture screen for the given consult id, with the other item fields fixed.
     */
    private static PhotoViewAct photo(int consultId) {
        return Robolectric.buildActivity(PhotoViewAct.class, open(PhotoViewAct.class, PhotoViewAct.FHR_DATA,
                "{\"CONSULT_ID\":" + consultId + ",\"MONI_SLAVE_ID\":\"R1\",\"factoryNo\":\"02\"}")).setup().get();
    }

    /** The reply sheet the host has just been asked to show. */
    public static ShowReplyFMDialog replyDialog(FragmentActivity host) {
        // Showing the sheet commits its fragment asynchronously; executing pending transactions
        // first lets the tag lookup find it, and a null comes back if nothing was shown.
        host.getSupportFragmentManager().executePendingTransactions();
        return (ShowReplyFMDialog) host.getSupportFragmentManager().findFragmentByTag("replyDialog");
    }

    @Test
    public void showsTheRecordRepliesCallsThePlatformAndMarksItReplied() throws Exception {
        signIn("13800000001");
        shadowOf(app).clearNextStartedActivities(); // the home, started by the sign-in: the dialer is awaited below
        PhotoViewAct act = photo(12);
        ImageView image = act.findViewById(R.id.iv_moniImg);
        waitFor(() -> {
            Drawable d = image.getDrawable();
            // the placeholder is square; the record's landscape picture (160x100) comes turned upright
            return d instanceof BitmapDrawable && d.getIntrinsicWidth() < d.getIntrinsicHeight();
        });
        assertEquals("胎心图：张丽-12", act.getSupportActionBar().getTitle().toString());

        act.findViewById(R.id.btn_consult_reply).performClick();
        ShowReplyFMDialog reply = replyDialog(act);
        waitFor(() -> reply.getDialog().isShowing()); // runs the looper: ButterKnife takes clicks again
        ((EditText) reply.getDialog().findViewById(R.id.et_replyMsg)).setText("胎心反应良好");
        reply.getDialog().findViewById(R.id.btn_send).performClick();
        // The reply is stored asynchronously, so the test polls until a row exists for the record.
        waitFor(() -> server.find("moni_replies", "CONSULT_ID", 12) != null);
        assertEquals(1, server.find("moni_replies", "CONSULT_ID", 12).get("DOC_ID").getAsInt());
        waitFor(() -> act.getString(R.string.send_doctor_msg_ok).equals(snackbarText(act)));
        // The sheet is opened again, and the same fragment instance held in reply is assumed to
        // host it.
        act.findViewById(R.id.btn_consult_reply).performClick();
        waitFor(() -> reply.getDialog().isShowing());
        RecyclerView chat = reply.getDialog().findViewById(R.id.rv_consultMsg);
        waitFor(() -> chat.getChildCount() == 2);
        reply.dismiss();

        act.findViewById(R.id.btn_urgent_notice).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The dial starts only after the notice request returns, so the test polls without
        // consuming the intent.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02012320", dial.getDataString());
        // The notice row must carry the patient's phone and member id taken from the record.
        JsonObject notice = server.find("chosp_urgent_notices", "CONSULT_ID", 12);
        assertEquals("13900002001", notice.get("gravidaPhone").getAsString());
        assertEquals("2001", notice.get("memberId").getAsString());

        // An already-true condition still gives waitFor its looper pass, flushing pending work
        // before the back tap.
        waitFor(() -> true);
        act.findViewById(R.id.btnBack).performClick();
        waitFor(act::isFinishing);
        // The reply state is written on leaving, so it is read only after the screen finishes.
        assertEquals(1, server.find("chosp_holds", "CONSULT_ID", 12).get("REPLY_STATE").getAsInt());
    }

    @Test
    public void aRecordHeldByAnotherDoctorClosesThroughTheDialog() throws Exception {
        signIn("13800000001");
        PhotoViewAct act = photo(15);
        // The warning appears only after the hold check returns, so the test waits for the latest
        // dialog to become a MaterialDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().startsWith("这条胎心记录有其他医生正在回复"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(act.isFinishing());
    }
}
