/*
 * LoginActTest checks two sign-in paths against the server. In the first, a wrong SMS code leaves
 * no doctor signed in and shows a Snackbar. The issued code then stores the doctor in the
 * application, saves the mobile under DOC_MIBIL and starts MainActivity. In the second, an empty
 * mobile puts an error on the mobile field, and no doctor is signed in.
 */
package com.i12320.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.i12320.doctor.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActTest extends ServerTest {

    @Test
    public void signsInWithTheSmsCodeAndOpensTheHome() throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        EditText mobile = login.findViewById(R.id.et_login_mobile);
        EditText code = login.findViewById(R.id.et_login_code);
        mobile.setText("13800000001");
        login.findViewById(R.id.btn_login_vcode).performClick();
        waitFor(() -> server.lastCode("13800000001") != null);

        String sent = server.lastCode("13800000001");
        // The wrong code only has to differ from the issued one: if the server sent 1234 the test
        // types 4321, otherwise it types 1234.
        code.setText("1234".equals(sent) ? "4321" : "1234");
        login.findViewById(R.id.btn_login).performClick();
        // The Snackbar is the sign that the refused reply has been handled, so checking for no
        // doctor is meaningful only after it appears.
        waitFor(() -> snackbarText(login) != null);
        assertNull(app.getDocInFo());

        code.setText(sent);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals("王医生", app.getDocInFo().getDOC_NAME());
        assertEquals(1, app.getDocId());
        assertEquals("13800000001", SPUtils.getString(login, "DOC_MIBIL"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anEmptyMobileIsRefusedBeforeAnyRequest() throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_code)).setText("1234");
        login.findViewById(R.id.btn_login).performClick();
        // Both buttons are tapped while the mobile is empty; the assertions then expect the
        // required-field error on the mobile, no doctor and a screen still open.
        login.findViewById(R.id.btn_login_vcode).performClick();
        EditText mobile = login.findViewById(R.id.et_login_mobile);
        assertEquals(login.getString(R.string.error_field_required), mobile.getError().toString());
        assertNull(app.getDocInFo());
        assertFalse(login.isFinishing());
    }
}
