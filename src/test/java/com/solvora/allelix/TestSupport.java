package com.solvora.allelix;

import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.google.firebase.auth.FirebaseAuth;

import android.content.Context;

import java.net.BindException;
import java.util.concurrent.Callable;

/**
 * What a user has done before a test begins: signed in (through the sign-in stand-in's store), finished the setup
 * assistant, made an aquarium.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static AlleLixApplication app() {
        return AlleLixApplication.Companion.getInstance();
    }

    public static void signIn(String email) {
        app().getSharedPreferences(FirebaseAuth.STAND_IN_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(FirebaseAuth.STAND_IN_KEY_EMAIL, email).commit();
    }

    /** Signed in, setup assistant done, one aquarium of the given water type that is the current one. */
    public static Aquarium readyUserWithAquarium(String name, int waterType) {
        signIn("keeper@example.com");
        PreferenceHelper.putBoolean(app(), "setup_assistant_done", true);
        Aquarium aquarium = AquariumDaoUtils.create(null, name, null, "Juwel", 120f, null, waterType, 0f, "living room",
                null, null, 0);
        app().setCurrentAquarium(aquarium);
        return aquarium;
    }

    /** Starts a stub server (e.g. BackendServer::start); another worktree's test run may hold its port for a while. */
    public static <T> T startServer(Callable<T> start) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return start.call();
            } catch (BindException e) {
                if (attempt == 60) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }
}
