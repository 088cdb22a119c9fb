/*
 * Sends a plain HTTP GET to a Request's URI. connect opens a connection wrapped for Firebase
 * Performance monitoring, applies the base timeouts and logs the response metadata, and execute
 * then returns the body stream.
 */
package com.solvora.allelix.backend.network;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.solvora.allelix.backend.network.request.Request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest extends AbstractHttpRequest {

    private static final String TAG = HttpRequest.class.getSimpleName();
    private Request mRequest;
    private HttpURLConnection mConnection;

    public HttpRequest(Request request) {
        super();
        this.mRequest = request;

    }

    @Override
    public InputStream execute() throws IOException {

        // RequestType has only GET, and the default branch turns any other value into a
        // RuntimeException; mConnection stays null until connect has run.
        switch (mRequest.getRequestType()) {
            case GET:
                return mConnection.getInputStream();
            default:
                throw new RuntimeException("can't handle request method " + mRequest.getRequestType());
        }

    }

    @Override
    public void connect() throws IOException {

        Log.d(TAG, "requesting " + mRequest.getUri());

        URL url = mRequest.getUri().toURL();
        mConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        configureConnection(mConnection);

        // Asking for the status code makes HttpURLConnection send the request, so any setup must
        // come before this line.
        Log.d(TAG, "http status code " + mConnection.getResponseCode());
        Log.d(TAG, "last modified " + mConnection.getLastModified());
        Log.d(TAG, "response mime type " + mConnection.getContentType());

        // getContentLength yields -1 when the length is unknown, as with chunked responses.
        if (mConnection.getContentLength() > -1) {
            Log.d(TAG, "response content length " + mConnection.getContentLength() + "b");
        }

    }
}
