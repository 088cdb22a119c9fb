package com.solvora.allelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host's part of running the app under Robolectric, as the system does it on a device: Robolectric creates the
 * manifest's Application; this starts the manifest's launcher activity and hands over what the app asks of the
 * system - the activities it starts (pausing and stopping the one beneath, returning results to the caller), the
 * services it binds (Robolectric's real bound services) - and lets background work run on its own threads. It
 * clicks nothing: settle() returns once the app waits for its user.
 */
public final class AppHost {

    private static final long TIMEOUT_MS = 30_000;

    private final Deque<Screen> screens = new ArrayDeque<>();
    private final AtomicInteger backgroundTasks = new AtomicInteger();

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Screen caller;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Screen caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    private AppHost() {
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            backgroundTasks.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    backgroundTasks.decrementAndGet();
                }
            }).start();
        });
    }

    /** Starts the manifest's launcher activity and runs the app until it waits for its user. */
    public static AppHost launch() {
        Context app = RuntimeEnvironment.getApplication();
        AppHost host = new AppHost();
        host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        return host.settle();
    }

    /** The screen on top, or null once every activity has finished. */
    public Activity top() {
        return screens.isEmpty() ? null : screens.peek().controller.get();
    }

    /** Runs the main looper and background work, handing over starts and finishes, until nothing is left to do. */
    public AppHost settle() {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!handOver() && backgroundTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return this;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not settle within " + TIMEOUT_MS + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private boolean handOver() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while (top() != null && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            start(started.intent, started.requestCode);
            changed = true;
        }
        for (Screen screen : screens.toArray(new Screen[0])) {
            if (screen.controller.get().isFinishing()) {
                finish(screen);
                changed = true;
            }
        }
        return changed;
    }

    private void start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("AppHost: leaves the app: " + intent);
            return;
        }
        Screen caller = screens.peek();
        if (caller != null && caller.resumed) {
            caller.controller.pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            screens.push(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, requestCode, caller));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (caller != null && caller.resumed) {
            caller.controller.stop();
            caller.resumed = false;
        }
    }

    private void finish(Screen screen) {
        boolean wasTop = screen == screens.peek();
        screens.remove(screen);
        if (screen.resumed) {
            screen.controller.pause();
        }
        Screen caller = screens.peek();
        if (wasTop && caller != null && !caller.resumed && !caller.controller.get().isFinishing()) {
            caller.controller.restart();
            if (screen.requestCode >= 0 && screen.caller == caller) {
                ShadowActivity finished = shadowOf(screen.controller.get());
                shadowOf(caller.controller.get()).receiveResult(screen.intent, finished.getResultCode(),
                        finished.getResultIntent());
            }
            if (caller.controller.get().isFinishing()) {
                caller.controller.stop();
            } else {
                caller.controller.resume();
                caller.resumed = true;
            }
        }
        if (screen.resumed) {
            screen.controller.stop();
        }
        screen.controller.destroy();
    }
}
