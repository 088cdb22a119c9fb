/*
 * Sends an HTTPS GET with query parameters and an optional conditional fetch. connect builds the
 * URL from the ParameterizedRequest's base address and parameters, opens an instrumented
 * connection using the application's SSLContext, and adds If-Modified-Since when
 * setLastModification has given a time. Asking for the status code at the end of connect sends the
 * request. execute, getResponseCode, getLastModified and disconnect then all use that one
 * connection, so each needs connect to have run first.
 */
package com.solvora.allelix.backend.network;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.backend.network.request.BasicNameValuePair;
import com.solvora.allelix.backend.network.request.ParameterizedRequest;
import com.solvora.allelix.util.DateConversionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpsRequest extends AbstractHttpRequest {

    private static final String TAG = HttpsRequest.class.getSimpleName();
    private final ParameterizedRequest mRequestDetails;
    private HttpsURLConnection mConnection;
    /**
     * -1 means no modification time is known; any other value is sent as If-Modified-Since on the
     * next connect.
     */
    private long mlastKnownModification = -1l;

    public HttpsRequest(ParameterizedRequest requestDetails) {
        super();
        disableConnectionReuseIfNecessary();
        this.mRequestDetails = requestDetails;

    }

    @Override
    public InputStream execute() throws IOException {

        switch (mRequestDetails.getRequestType()) {
            case GET:
                return mConnection.getInputStream();
            default:
                throw new RuntimeException("can't handle request method " + mRequestDetails.getRequestType());
        }

    }

    @Override
    public void connect() throws URISyntaxException, IOException, UnrecoverableKeyException,
        KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CertificateException {

        URI requestUri = buildRequestUri();

        URL url = requestUri.toURL();

        Log.d(TAG, "requesting " + requestUri.toString());

        mConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

        mConnection.setSSLSocketFactory(getSocketFactory());

        configureConnection(mConnection);

        // only send a conditional request once a last modification date is known
        if (mlastKnownModification != -1) {
            Log.d(TAG, "sending conditional request, last modified: " + DateConversionUtils.getRfc1123Date(mlastKnownModification));
            // This header is set before getResponseCode below sends the request; a header added
            // after that call would not go out.
            mConnection.setRequestProperty("If-Modified-Since", DateConversionUtils.getRfc1123Date(mlastKnownModification));
        }

        Log.d(TAG, "http status code " + mConnection.getResponseCode());
        Log.d(TAG, "last modified " + mConnection.getLastModified());
        Log.d(TAG, "response mime type " + mConnection.getContentType());

        if (mConnection.getContentLength() > -1)
            Log.d(TAG, "response content length " + mConnection.getContentLength() + "b");

    }

    /**
     * Takes effect on the next connect, which reads the field while it builds the headers.
     */
    public void setLastModification(long value) {
        mlastKnownModification = value;
    }

    /**
     * Reads the Last-Modified response header as milliseconds since the epoch, or 0 when the
     * header is missing; a caller can pass the value back through setLastModification.
     */
    public long getLastModified() {
        return mConnection.getLastModified();
    }

    /**
     * Status of the request sent by connect, for example 304 when the server answers a conditional
     * request with Not Modified.
     */
    public int getResponseCode() throws IOException {
        return mConnection.getResponseCode();
    }

    private SSLSocketFactory getSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {

        SSLContext sslContext = AlleLixApplication.Companion.getInstance().getSSLContextInstance();

        return sslContext.getSocketFactory();

    }

    private URI buildRequestUri() throws URISyntaxException, UnsupportedEncodingException {

        String queryStr = buildQuery(mRequestDetails.getParams());

        URI base = new URI(
                mRequestDetails.getUri().getScheme(),
                mRequestDetails.getUri().getAuthority(),
                mRequestDetails.getUri().getPath(),
                null,
                null);
        StringBuilder uriStr = new StringBuilder(base.toString());
        if (queryStr != null) {
            uriStr.append('?').append(queryStr);
        }
        if (mRequestDetails.getUri().getRawFragment() != null) {
            uriStr.append('#').append(mRequestDetails.getUri().getRawFragment());
        }
        return new URI(uriStr.toString());
    }

    /**
     * Joins the parameters in list order as name=value pairs, each followed by '&'. Values are
     * URL-encoded with the platform default charset, then the last '&' is cut off, so vid="A B"
     * gives "vid=A+B".
     */
    private String buildQuery(ArrayList<BasicNameValuePair> params) throws UnsupportedEncodingException {

        StringBuilder queryBuilder = new StringBuilder();

        for (BasicNameValuePair param : params) {
            queryBuilder.append(String.format("%s=%s&", param.getName(),
                    URLEncoder.encode(param.getValue(), Charset.defaultCharset().displayName())));
        }

        // no parameter used
        if (queryBuilder.length() == 0) {
            // Returning null rather than an empty string stops buildRequestUri from appending a
            // bare '?'.
            return null;
        }

        return queryBuilder.substring(0, queryBuilder.length() - 1);
    }

    public void disconnect() {
        mConnection.disconnect();
    }
}
