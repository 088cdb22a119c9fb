/*
 * Drives the whole app once against the stub servers and records where it ends up. Both servers
 * start through TestSupport's retry, so a port held elsewhere delays the run instead of failing
 * it. The finally block stops both servers even when launching or drawing throws. NATIVE graphics
 * mode makes drawing into the bitmap produce real pixels for the PNG.
 */
package com.solvora.allelix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.BackendServer;
import stubserver.SeneyeServer;

/**
 * The start command (not a test; `mvn test` leaves it out): starts the stub servers and launches the app in its
 * host, Robolectric, the way the manifest does (AppHost), then saves the screen reached as target/start-screen.png
 * and prints its visible texts. Run it with `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = TestSupport.startServer(BackendServer::start);
        SeneyeServer seneye = TestSupport.startServer(SeneyeServer::start);
        try {
            // launch returns only after settling, so top is the screen now waiting for its user,
            // or null once every activity has finished.
            Activity screen = AppHost.launch().top();
            if (screen == null) {
                System.out.println("The app closed: no screen is left.");
                return;
            }
            View root = screen.getWindow().getDecorView().getRootView();
            // The image takes the root view's laid-out size; ARGB_8888 keeps full colour and alpha
            // for the PNG.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect; the assert fails the
                // run if compress reports failure.
                assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("Screen reached: " + screen.getClass().getName() + " (" + file + ")");
            printTexts(root);
            // Only the newest toast is printed, not every toast shown during launch.
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            backend.stop();
            seneye.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown leaves out views that are hidden themselves or through a hidden ancestor.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an empty input field still appears in the
            // printout through its placeholder.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
