/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), written from the callers in
 * payment/view. It answers UNPAID: see BillingClient.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String orderId;
    private final String purchaseToken;
    private final List<String> products;
    private final String originalJson;

    Purchase(String orderId, String purchaseToken, String productId, String packageName) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.products = new ArrayList<>();
        this.products.add(productId);
        JSONObject jo = new JSONObject();
        try {
            jo.put("orderId", orderId);
            jo.put("packageName", packageName);
            jo.put("productIds", new JSONArray(products));
            jo.put("purchaseTime", System.currentTimeMillis());
            jo.put("purchaseState", 0);
            jo.put("purchaseToken", purchaseToken);
            jo.put("acknowledged", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.originalJson = jo.toString();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    /**
     * Fixed at PURCHASED in this stub, while the real Purchase reads its state from the purchase
     * JSON and can report PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getDeveloperPayload() {
        return "";
    }

    public boolean isAcknowledged() {
        return false;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * Always empty here, whereas the real method returns Google Play's signature of the original
     * JSON.
     */
    public String getSignature() {
        return "";
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
