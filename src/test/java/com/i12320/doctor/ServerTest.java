package com.i12320.doctor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.i12320.doctor.entity.DoctorEntity;
import com.i12320.doctor.net.config.HttpUrlApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Base of the tests: the stand-in server on a free local port, the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;
    protected DoctorApplication app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        app = (DoctorApplication) RuntimeEnvironment.getApplication();
        HttpUrlApi.setServer(app, "http://localhost:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        // runs what is still posted, e.g. ButterKnife's re-enabling of clicks after the last tap
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on other threads).
     */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Signs the doctor of that mobile in through the sign-in screen.
     */
    protected DoctorEntity signIn(String mobile) throws InterruptedException {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(server.issueCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> app.getDocInFo() != null);
        return app.getDocInFo();
    }

    /**
     * Drags a finger over the view by dy pixels from its middle (a pull on a refresh layout, a turn of a wheel).
     */
    protected static void drag(View view, float dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * @return the text of the Snackbar shown in the activity, null when none
     */
    protected static String snackbarText(Activity activity) {
        return findText(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    private static String findText(View view, int id) {
        if (view.getId() == id && view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i), id);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
