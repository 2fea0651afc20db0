/*
 * RegisterActTest drives RegisterAct against the server in three tests. The first registers a new
 * doctor by choosing area, hospital, department and duty, then passes the result back to the
 * sign-in screen and signs in. The second checks that changing the hospital empties department and
 * duty and reloads the duty list. The third checks that a failed area request hides the progress
 * bar. picker and pickFirst wait for the wheel popup or the list dialog to show before the tests
 * touch them.
 */
package com.i12320.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.i12320.doctor.view.wheelpick.WheelPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

public class RegisterActTest extends ServerTest {

    @Test
    public void registersANewDoctorWhoThenSignsIn() throws Exception {
        ActivityController<LoginAct> loginController = Robolectric.buildActivity(LoginAct.class).setup();
        LoginAct login = loginController.get();
        login.findViewById(R.id.tv_login_register).performClick();
        // The register screen is built from the intent the sign-in screen started, so the later
        // receiveResult can be matched to that same intent.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegisterAct register = Robolectric.buildActivity(RegisterAct.class, toRegister).setup().get();

        ((EditText) register.findViewById(R.id.tv_view_mobile)).setText("13900000009");
        register.findViewById(R.id.btn_erification_code).performClick();
        waitFor(() -> server.lastCode("13900000009") != null);
        ((EditText) register.findViewById(R.id.tv_view_code)).setText(server.lastCode("13900000009"));
        ((EditText) register.findViewById(R.id.et_view_user_name)).setText("赵医生");

        // area and hospital: the left wheel turned to its last area, whose one hospital is then chosen
        TextView hospital = register.findViewById(R.id.tv_register_hospName);
        PopupWindow popup = picker(hospital);
        WheelPicker areas = popup.getContentView().findViewById(R.id.main_wheel_left);
        // A drag of minus 10000 pixels moves the finger far upward, turning the area wheel past
        // its end so it settles on the last area.
        drag(areas, -10000);
        assertEquals("佛山市妇幼保健院", hospital.getText().toString());
        popup.dismiss();

        register.findViewById(R.id.tv_register_dep).performClick();
        pickFirst();
        assertEquals("产科", ((TextView) register.findViewById(R.id.tv_register_dep)).getText().toString());
        register.findViewById(R.id.tv_register_type).performClick();
        pickFirst();
        assertEquals("主治医师", ((TextView) register.findViewById(R.id.tv_register_type)).getText().toString());

        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();
        // The stored doctor row is looked up by mobile to confirm the server kept the
        // registration, not only that the screen closed.
        assertNotNull(server.find("doctors", "DOC_MIBIL", "13900000009"));

        // Each activity is built on its own here, so the register result is handed to the sign-in
        // screen by hand; the sign-in screen is expected to copy the mobile into its field.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, result);
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.et_login_mobile)).getText().toString());
        assertEquals("赵医生", signIn("13900000009").getDOC_NAME());
        assertEquals("佛山市妇幼保健院", app.getDocInFo().getHOSP_NAME());
    }

    @Test
    public void changingTheHospitalAsksForItsOwnDepartmentAndDuty() throws Exception {
        // The extra area is inserted before the screen loads, so it becomes the last area; with no
        // hospitals of its own, turning to it leaves the hospital empty.
        server.insert("areas", StubServer.row("areaId", "440700", "areaName", "江门市"));
        RegisterAct register = Robolectric.buildActivity(RegisterAct.class).setup().get();
        TextView hospital = register.findViewById(R.id.tv_register_hospName);
        PopupWindow popup = picker(hospital);
        WheelPicker areas = popup.getContentView().findViewById(R.id.main_wheel_left);
        drag(areas, -10000);
        assertEquals("", hospital.getText().toString());
        // Dragging the other way returns to the first area, whose first hospital is then shown.
        drag(areas, 10000);
        assertEquals("广州市妇女儿童医疗中心", hospital.getText().toString());
        popup.dismiss();
        register.findViewById(R.id.tv_register_dep).performClick();
        pickFirst();
        register.findViewById(R.id.tv_register_type).performClick();
        pickFirst();

        // Turning the hospital wheel to its last entry switches the hospital, which must empty the
        // department and duty already chosen.
        drag(picker(hospital).getContentView().findViewById(R.id.main_wheel_right), -10000);
        assertEquals("中山大学附属第一医院", hospital.getText().toString());
        assertEquals("", ((TextView) register.findViewById(R.id.tv_register_dep)).getText().toString());
        assertEquals("", ((TextView) register.findViewById(R.id.tv_register_type)).getText().toString());
        popup.dismiss();
        register.findViewById(R.id.tv_register_type).performClick();
        // The duty dialog must then be reloaded, and the test expects three items for the new
        // hospital.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size() == 3);
    }

    @Test
    public void aFailedAreaRequestHidesTheProgress() throws Exception {
        // Every area request is answered with a failure carrying the message the Snackbar must
        // then show.
        server.on("doctor/area", r -> StubServer.fail("地区维护中"));
        RegisterAct register = Robolectric.buildActivity(RegisterAct.class).setup().get();
        register.findViewById(R.id.tv_register_hospName).performClick();
        waitFor(() -> "地区维护中".equals(snackbarText(register)));
        assertEquals(View.GONE, register.findViewById(R.id.pb_base).getVisibility());
    }

    /** Taps the hospital field and waits for the area and hospital wheels. */
    private PopupWindow picker(TextView hospital) throws InterruptedException {
        hospital.performClick();
        // The latest popup is null before any popup is shown, so it is null-checked before
        // isShowing.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Waits for the next list dialog and taps its first item. */
    private void pickFirst() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.getRecyclerView();
        // The dialog's rows are laid out after it shows, so the first child only exists once the
        // looper has run.
        waitFor(() -> items.getChildCount() > 0);
        items.getChildAt(0).performClick();
        // Waiting for the dismissal keeps a later pickFirst from tapping this dialog again,
        // because its check needs a dialog that is still showing.
        waitFor(() -> !dialog.isShowing());
    }
}
