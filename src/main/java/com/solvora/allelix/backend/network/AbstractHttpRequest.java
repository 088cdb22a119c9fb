/*
 * Base for the app's HTTP requests. Subclasses open a connection in connect, apply the shared
 * timeouts through configureConnection, and hand out the response body from execute, so connect
 * has to run before execute.
 */
package com.solvora.allelix.backend.network;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public abstract class AbstractHttpRequest {

    private static final String TAG = AbstractHttpRequest.class.getSimpleName();
    /**
     * Both timeouts are in milliseconds: two seconds to set up the connection, five to wait
     * between reads of the response.
     */
    public static final int CONNECT_TIMEOUT = 2000;
    protected static final int READ_TIMEOUT = 5000;

    protected AbstractHttpRequest() {

    }

    protected abstract InputStream execute() throws IOException;

    public abstract void connect() throws URISyntaxException, IOException, UnrecoverableKeyException,
            KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CertificateException;

    protected void disableConnectionReuseIfNecessary() {
        // Work around pre-Froyo bugs in HTTP connection reuse.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            Log.d(TAG, "disabling 'http.keepAlive' because pre-Froyo bugs in HTTP connection");
            // The system property is process-wide, so once set it turns off keep-alive for every
            // later connection, not just for this request.
            System.setProperty("http.keepAlive", "false");
        }
    }

    protected void configureConnection(URLConnection connection) {
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
    }
}
