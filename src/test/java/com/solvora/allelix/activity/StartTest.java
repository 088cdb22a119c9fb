/*
 * Launches the whole app through AppHost against a stub backend that is started before each test
 * and stopped after it, and checks where a user lands: sign-in, the login error, or Welcome. Other
 * checks cover what the catalogue fetch stores and whether it runs. Toasts are the signal for a
 * failed fetch, so a test that stops the server and sees no toast knows that no fetch was tried.
 * find() walks the window's view tree to pick fields and buttons by type or text, as a user would
 * see them.
 */
package com.solvora.allelix.activity;

import static com.solvora.allelix.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.firebase.ui.auth.SignInStandInActivity;
import com.solvora.allelix.AppHost;
import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.DaoSession;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.dao.AquariumDaoUtils;

import net.allelix.ui.activity.FirebaseLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Predicate;

import stubserver.BackendServer;

/** The start as a user meets it: splash, sign-in, catalogue fetch, welcome. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Milliseconds in one day (86,400,000). The fetch test uses it to age the last fetch and the
     * catalogue file.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Each test gets its own running stub server.
        backend = TestSupport.startServer(BackendServer::start);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Cleared here as well as the server stopped, so neither carries into the next test.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void firstStartWithoutUserResetsDataAndReachesSignIn() {
        // Creates an aquarium before launch. A start with no user must remove it and land on
        // sign-in.
        AquariumDaoUtils.create(null, "Left over", null, "Juwel", 60f, null, 0, 0f, "hall", null, null, 0);

        AppHost host = AppHost.launch();

        assertTrue(host.top() instanceof SignInStandInActivity);
        assertEquals(0, app().getDaoSession().getAquariumDao().count());
    }

    @Test
    public void signedInEmailFetchesCatalogueAndWelcomeOpensAssistant() {
        AppHost host = AppHost.launch();
        ((EditText) find(host.top(), view -> view instanceof EditText)).setText("keeper@example.com");
        button(host.top(), "Sign in").performClick();
        host.settle();

        assertTrue(host.top() instanceof WelcomeActivity);
        assertNull(ShadowToast.getLatestToast());
        DaoSession db = app().getDaoSession();
        // These counts are what the fetch stored from the stub catalogue, and no toast means no
        // failure was reported.
        assertEquals(3, db.getInventoryInhabitantDao().count());
        assertEquals(2, db.getInventoryPlantDao().count());
        assertEquals(2, db.getInventoryCoralDao().count());
        assertEquals(2, db.getInventoryInvertebrateDao().count());
        assertEquals(3, db.getInventoryComponentDao().count());
        assertEquals(2, db.getLatestNewsDao().count());
        assertEquals(9, db.getInventoryWaterConditionDao().count());

        shadowOf(host.top()).clickMenuItem(R.id.action_assistant);
        host.settle();
        assertTrue(host.top() instanceof AssistantAquariumActivity);
    }

    @Test
    public void cancelledSignInShowsErrorDialogAndRetryOpensSignInAgain() {
        AppHost host = AppHost.launch();
        // Cancelling sign-in must show an error dialog on the login screen. Its positive button
        // opens sign-in again.
        button(host.top(), "Cancel").performClick();
        host.settle();

        assertTrue(host.top() instanceof FirebaseLoginActivity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        assertTrue(host.top() instanceof SignInStandInActivity);
    }

    @Test
    public void serverDownShowsMessageAndOpensWelcome() {
        TestSupport.signIn("keeper@example.com");
        // The user is already signed in, so the launch tries the fetch at once against a stopped
        // server. It must report a communication error, store nothing and still reach Welcome.
        backend.stop();

        AppHost host = AppHost.launch();

        assertTrue(host.top() instanceof WelcomeActivity);
        assertEquals(app().getString(R.string.communication_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(0, app().getDaoSession().getInventoryComponentDao().count());
    }

    @Test
    public void secondStartWithinADayFetchesNothing() {
        TestSupport.signIn("keeper@example.com");
        // The first launch does the fetch. Then the server is stopped and old toasts are cleared,
        // so any fetch in the second launch would fail and toast.
        close(AppHost.launch());
        backend.stop();
        ShadowToast.reset();

        AppHost host = AppHost.launch();

        // a fetch would have failed on the stopped server and said so
        assertTrue(host.top() instanceof WelcomeActivity);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void dueFetchOfUnchangedCatalogueIsNoFailure() {
        TestSupport.signIn("keeper@example.com");
        close(AppHost.launch());
        // The catalogue file's time is set two days back and the last fetch to one day and one
        // minute ago (DAY + 60,000 ms). The fetch is then due, yet the file has not changed since
        // that fetch.
        File catalogue = new File("stubs/stubserver/catalogue.json");
        long changed = catalogue.lastModified();
        catalogue.setLastModified(System.currentTimeMillis() - 2 * DAY);
        long lastFetch = System.currentTimeMillis() - DAY - 60_000;
        PreferenceHelper.putLong(app(), "inventory_last_fetched", lastFetch);

        AppHost host = AppHost.launch();
        // Puts the file's real modification time back once the launch is over.
        catalogue.setLastModified(changed);

        assertTrue(host.top() instanceof WelcomeActivity);
        assertNull(ShadowToast.getLatestToast());
        // The stored fetch time must move forward, and the three components from the first launch
        // must still be there.
        assertTrue(PreferenceHelper.getLong2(app(), "inventory_last_fetched", 0) > lastFetch);
        assertEquals(3, app().getDaoSession().getInventoryComponentDao().count());
    }

    private static void close(AppHost host) {
        // Finishes the top screen and settles, then requires that no screen is left.
        host.top().finish();
        host.settle();
        assertNull(host.top());
    }

    private static View button(Activity activity, String text) {
        // Matches a Button whose text is exactly the given string.
        return find(activity, view -> view instanceof Button && ((Button) view).getText().toString().equals(text));
    }

    private static View find(Activity activity, Predicate<View> wanted) {
        // Searches from the window's decor view, so dialogs placed in the content as well as the
        // layout are found. It fails with the activity's name when nothing matches.
        View found = find(activity.getWindow().getDecorView(), wanted);
        assertTrue("no such view on " + activity, found != null);
        return found;
    }

    /**
     * Depth-first, checking a view before its children. Returns the first match in child order, or
     * null when the subtree holds none.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
