package com.obvator.glolib.sdk.payment.model;

/**
 * One purchase request: product id, the game's cp order id and the role info JSON.
 */
public class PayEnty {
    private String productId;
    private String cpOrderId;
    private String roleinfo;

    public PayEnty(String productId, String cpOrderId, String roleinfo) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.roleinfo = roleinfo;
    }

    public String getProductId() {
        return productId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getRoleinfo() {
        return roleinfo;
    }
}
