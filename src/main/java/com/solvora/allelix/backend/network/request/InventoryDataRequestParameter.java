/*
 * GET request with no parameters, so HttpsRequest sends its URI without a query.
 */
package com.solvora.allelix.backend.network.request;

import java.net.URI;

public class InventoryDataRequestParameter extends ParameterizedRequest {


    public InventoryDataRequestParameter(URI uri) {
        super(RequestType.GET, uri);
    }

}
