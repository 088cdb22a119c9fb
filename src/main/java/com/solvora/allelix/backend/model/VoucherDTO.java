/*
 * Holds a voucher's SKU, id and validity; Gson maps the JSON key "voucher_id" onto voucherId.
 */
package com.solvora.allelix.backend.model;

import com.google.gson.annotations.SerializedName;

public class VoucherDTO {

    private String sku;
    @SerializedName("voucher_id")
    private String voucherId;
    /**
     * A primitive, so it is false when never set.
     */
    private boolean valid;


    public String getSku() {
        return sku;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public boolean isValid() {
        return valid;
    }
}
