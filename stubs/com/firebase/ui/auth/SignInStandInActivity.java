/*
 * Stand-in for FirebaseUI Auth's sign-in screens: a plain screen where an entered email signs a local user in
 * (kept where the FirebaseAuth stand-in reads it). An empty email is refused; Cancel or Back returns no user.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

public class SignInStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView label = new TextView(this);
        label.setText("Sign in with email");
        layout.addView(label);

        final EditText email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(email);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(view -> signIn(email));
        layout.addView(signIn);

        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(cancel);

        setContentView(layout);
    }

    private void signIn(EditText field) {
        String email = field.getText().toString().trim();
        // Any non-empty text is accepted, with no email format check and no password step, unlike
        // FirebaseUI's email sign-in.
        if (email.isEmpty()) {
            field.setError("Enter your email");
            return;
        }
        getSharedPreferences(FirebaseAuth.STAND_IN_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(FirebaseAuth.STAND_IN_KEY_EMAIL, email).commit();
        setResult(RESULT_OK, IdpResponse.toIntent(email));
        finish();
    }
}
