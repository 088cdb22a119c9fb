/*
 * Request that collects query parameters for HttpsRequest, which encodes them into the URL.
 */
package com.solvora.allelix.backend.network.request;

import java.net.URI;
import java.util.ArrayList;

public class ParameterizedRequest extends Request {

    private ArrayList<BasicNameValuePair> mParams;

    protected ParameterizedRequest(RequestType requestType, URI uri) {
        super(requestType, uri);
        this.mParams = new ArrayList<>();
    }

    /**
     * Parameters keep insertion order and duplicate names are kept; the int overload stores the
     * decimal string.
     */
    protected void addParam(String name, String value) {
        mParams.add(new BasicNameValuePair(name, value));
    }

    protected void addParam(String name, int value) {
        mParams.add(new BasicNameValuePair(name, String.valueOf(value)));
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public ArrayList<BasicNameValuePair> getParams() {
        return mParams;
    }

}
