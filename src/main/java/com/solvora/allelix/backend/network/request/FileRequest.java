/*
 * GET request for a fixed URI, with no query parameters.
 */
package com.solvora.allelix.backend.network.request;

import java.net.URI;

public class FileRequest extends Request {

    public FileRequest(URI uri) {
        super(RequestType.GET, uri);
    }

}
