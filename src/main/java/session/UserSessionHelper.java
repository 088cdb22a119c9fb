package session;

import android.content.Context;

import com.google.firebase.auth.FirebaseUser;
import com.solvora.allelix.util.PreferenceHelper;

/**
 * Keeps who is signed in for the session that starts with the splash screen.
 */
public class UserSessionHelper {

    private static final String SESSION_USER_ID = "session_user_id";
    private static final String SESSION_USER_EMAIL = "session_user_email";

    private UserSessionHelper() {
    }

    public static void initSession(Context context, FirebaseUser user) {
        PreferenceHelper.putString(context, SESSION_USER_ID, user.getUid());
        PreferenceHelper.putString(context, SESSION_USER_EMAIL, user.getEmail());
    }
}
