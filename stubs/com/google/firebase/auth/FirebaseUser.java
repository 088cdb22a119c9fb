/*
 * Stand-in for com.google.firebase.auth.FirebaseUser: a local user known by the email entered on the stand-in
 * sign-in screen. The uid is derived from the email, so the same email is the same user; the display name is the
 * part of the email before '@'.
 */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getUid() {
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getDisplayName() {
        int at = email.indexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }

    public String getEmail() {
        return email;
    }
}
