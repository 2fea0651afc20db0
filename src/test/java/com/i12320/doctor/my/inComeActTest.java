/*
 * Exercises the income hub screen for two signed-in doctors and its hidden debug entry. The first
 * test reaches the hub from the home toolbar menu. It waits for the department link to appear,
 * then checks the balance and that the link starts the department detail screen. The second test
 * checks that another account sees its own balance and no link. The third sends a volume key
 * chord, answers the password dialog wrongly and then rightly, and on the debug screen saves a new
 * server address whose stored form gains a trailing slash.
 */
package com.i12320.doctor.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.i12320.doctor.MainActivity;
import com.i12320.doctor.R;
import com.i12320.doctor.ServerTest;
import com.i12320.doctor.debug.DebugAct;
import com.i12320.doctor.my.income.IncomeDepDetailAct;
import com.i12320.doctor.net.config.HttpUrlApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class inComeActTest extends ServerTest {

    @Test
    public void theHomeOpensTheBalanceWithTheDepartmentLinkForADirector() throws Exception {
        signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_my_income, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(inComeAct.class.getName(), open.getComponent().getClassName());

        inComeAct hub = Robolectric.buildActivity(inComeAct.class, open).setup().get();
        View link = hub.findViewById(R.id.tv_my_depmentDetail);
        // The link turning visible shows the reply has arrived; the further 2 s of looper time
        // lets the balance text settle before it is read.
        waitFor(() -> link.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("180.00", ((TextView) hub.findViewById(R.id.tv_income_myMoney)).getText().toString());
        link.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IncomeDepDetailAct.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherDoctorsSeeTheirBalanceWithoutTheDepartmentLink() throws Exception {
        signIn("13800000002");
        inComeAct hub = Robolectric.buildActivity(inComeAct.class).setup().get();
        TextView money = hub.findViewById(R.id.tv_income_myMoney);
        // Each poll advances the looper 100 ms so delayed main-thread posts run before the balance
        // text is compared.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "30.00".equals(money.getText().toString());
        });
        assertEquals(View.GONE, hub.findViewById(R.id.tv_my_depmentDetail).getVisibility());
    }

    @Test
    public void theVolumeChordAndThePasswordOpenTheDebugScreen() throws Exception {
        signIn("13800000001");
        inComeAct hub = Robolectric.buildActivity(inComeAct.class).setup().get();
        chord(hub);
        enterPassword("1234");
        // A wrong password only shows this toast; the chord has to be sent again to bring the
        // dialog back.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        chord(hub);
        enterPassword("CHANGE_ME");
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(DebugAct.class.getName(), open.getComponent().getClassName());

        DebugAct debug = Robolectric.buildActivity(DebugAct.class, open).setup().get();
        EditText address = debug.findViewById(R.id.et_debug_server);
        // The debug screen opens showing the current server, which ServerTest points at the local
        // stub.
        assertEquals("http://localhost:" + server.port() + "/", address.getText().toString());
        address.setText("http://127.0.0.1:" + server.port() + "/api");
        debug.findViewById(R.id.btn_debug_save).performClick();
        // The address was saved without a trailing slash and reads back from getServer with one.
        assertEquals("http://127.0.0.1:" + server.port() + "/api/", HttpUrlApi.getServer(app));
    }

    /**
     * Presses volume-up, then presses and releases volume-down without releasing volume-up; this
     * sequence is what the hub answers with the password dialog that enterPassword expects.
     */
    private static void chord(inComeAct hub) {
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
    }

    /**
     * Fills the input of the latest dialog, confirms it and drains the looper so the resulting
     * toast or activity start is visible; a ClassCastException follows if the latest dialog is not
     * a MaterialDialog.
     */
    private static void enterPassword(String password) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(password);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
