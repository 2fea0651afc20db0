/*
 * AppStart drives the app from its launcher activity through an SMS-code sign-in. It types the
 * mobile, asks for a code and polls the server until the code is issued. It then types that code,
 * draws the sign-in screen to a PNG and submits. Once the sign-in screen finishes, the activity it
 * started is built from that same intent and drawn as the home picture.
 */
package com.i12320.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher against the stand-in server, signs in and writes pictures of the screens to
 * target/screens/ (README: "Starting the app"; not part of the test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved by name from the launch intent, so whichever activity the
        // manifest marks as launcher is the one driven.
        Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText("13800000001");
        login.findViewById(R.id.btn_login_vcode).performClick();
        waitFor(() -> server.lastCode("13800000001") != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(server.lastCode("13800000001"));
        screen(login, "login");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);

        Intent home = shadowOf(login).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The sleep gives network replies on other threads time to land; waitFor with a condition
        // that always holds then idles the main looper once so their callbacks run before drawing.
        Thread.sleep(1000);
        waitFor(() -> true);
        screen(main, "home");
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
