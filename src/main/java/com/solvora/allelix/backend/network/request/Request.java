/*
 * Method and target URI of a request, both fixed at construction.
 */
package com.solvora.allelix.backend.network.request;

import java.net.URI;

public class Request {

    protected URI mUri;
    private RequestType mRequestType;

    public Request(RequestType requestType, URI uri) {
        this.mRequestType = requestType;
        this.mUri = uri;
    }

    public URI getUri() {
        return mUri;
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * GET is the only method, and the request executors handle only that case.
     */
    public enum RequestType {
        GET
    }

}
