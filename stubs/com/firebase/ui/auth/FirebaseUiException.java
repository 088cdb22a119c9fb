/*
 * Stand-in for FirebaseUI Auth's FirebaseUiException (com.firebase.ui.auth.FirebaseUiException): an error with
 * FirebaseUI's error code.
 */
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
