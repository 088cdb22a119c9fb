/*
 * GET request that sends the voucher code as its single query parameter, for example vid=ABC123.
 */
package com.solvora.allelix.backend.network.request;

import java.net.URI;

public class RedeemVoucherRequestParameter extends ParameterizedRequest {

    public static final String PARAM_VOUCHER_ID = "vid";

    public RedeemVoucherRequestParameter(URI uri, String voucherCode) {
        super(RequestType.GET, uri);

        addParam(PARAM_VOUCHER_ID, voucherCode);
    }
}
